package com.talnora.tc;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.netease.game.MessiahNativeActivity;
import com.netease.ntunisdk.base.SdkMgr;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.ActivationHelper;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.activation.ActivationFragment;
import com.talnora.tc.modules.announcement.AnnouncementDialog;
import com.talnora.tc.modules.autologin.AutoLoginFragment;
import com.talnora.tc.modules.home.HomeFragment;
import com.talnora.tc.modules.login.LoginFragment;
import com.talnora.tc.modules.register.RegisterFragment;
import com.talnora.tc.ui.PageContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.talnora.tc.TcScreens.*;
import static org.junit.Assert.*;

/** Account screens: from the start, the screens opened through EfunSDK as SdkEfun opens them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private final TcScreens s = new TcScreens();
    private static int serial;

    private static String newName() {
        return String.format("tc%06d%d", System.nanoTime() % 1000000, serial++);
    }

    /** Init fetches the dynamic domains and the switches. */
    private Activity started() {
        Activity host = Robolectric.buildActivity(MessiahNativeActivity.class).setup().get();
        SdkMgr.getInst().init(code -> { });
        waitFor("switches", () -> !DataHelper.getManageOfficialWebsite(host).isEmpty() && EfunDynamicUrl.getUrlBean(host) != null);
        return host;
    }

    private PageContainer openLogin(Activity host) {
        EfunSDK.getInstance().efunLogin(host, new EfunLoginEntity(s.listener));
        return openedContainer(host);
    }

    private LoginParameters register(Activity host, String name, String password) {
        PageContainer page = openLogin(host);
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(2).performClick();
        assertTrue(top(page) instanceof RegisterFragment);
        type(page, name, R.id.register_account, R.id.account);
        type(page, password, R.id.register_password, R.id.password);
        int before = s.results.size();
        click(page, R.id.register_confirm);
        waitFor("register", () -> s.results.size() > before);
        assertTrue(page.isFinishing());
        return s.results.get(s.results.size() - 1);
    }

    @Test
    public void initAppliesDomainsSwitchesAndAnnouncement() {
        System.setProperty("stub.notice.url", "http://127.0.0.1:18080/notice.html");
        try {
            Activity host = started();
            assertTrue(EfunDynamicUrl.getUrlBean(host).getEfunLoginPreferredUrl().endsWith("/login/"));
            assertEquals("http://127.0.0.1:18080/notice.html", DataHelper.getAnnouncementUrl(host));
            // The announcement comes first; closing it opens the login window.
            EfunSDK.getInstance().efunLogin(host, new EfunLoginEntity(s.listener));
            Dialog dialog = dialog();
            assertTrue(dialog instanceof AnnouncementDialog);
            assertNull(org.robolectric.Shadows.shadowOf(host).peekNextStartedActivity());
            dialog.cancel();
            idle();
            PageContainer page = openedContainer(host);
            assertTrue(top(page) instanceof HomeFragment);
        } finally {
            System.clearProperty("stub.notice.url");
        }
    }

    @Test
    public void backingOutOfHomeReportsCancel() {
        Activity host = started();
        PageContainer page = openLogin(host);
        assertTrue(top(page) instanceof HomeFragment);
        page.onBackPressed();
        assertEquals("1101", s.results.get(0).getCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void registerRefusesBadNamesAndShortPasswordsThenLogsIn() {
        Activity host = started();
        PageContainer page = openLogin(host);
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(2).performClick();
        String[][] refused = {
                {"", "secret1", page.getString(R.string.e_twui4_t_account_pass_empty)},
                {"1abcdef", "secret1", page.getString(R.string.e_twui4_t_account_format)},
                {"abc", "secret1", page.getString(R.string.e_twui4_t_account_format)},
                {"efun12345", "secret1", page.getString(R.string.e_twui4_t_account_format2)},
                {"YHplayer1", "secret1", page.getString(R.string.e_twui4_t_account_format2)},
                {"goodname1", "12345", page.getString(R.string.e_twui4_t_password_format)},
                {"goodname1", "1234567890123456789", page.getString(R.string.e_twui4_t_password_format)},
        };
        for (String[] r : refused) {
            type(page, r[0], R.id.register_account, R.id.account);
            type(page, r[1], R.id.register_password, R.id.password);
            click(page, R.id.register_confirm);
            assertTrue(r[0] + "/" + r[1], shows(page, r[2]));
        }
        String name = newName();
        type(page, name, R.id.register_account, R.id.account);
        type(page, "secret1", R.id.register_password, R.id.password);
        click(page, R.id.register_confirm);
        waitFor("register", () -> !s.results.isEmpty());
        LoginParameters p = s.results.get(0);
        assertEquals("1000", p.getCode());
        assertTrue(p.getUserId() > 0);
        assertEquals(name, EfunTwuiEntrance.getAccount(host));
        assertEquals("efun", EfunTwuiEntrance.getLoginType(host));
        assertEquals(p.getSign(), EfunTwuiEntrance.getLoginSign(host));
        assertTrue(page.isFinishing());
    }

    @Test
    public void takenNameShowsTheServersMessage() {
        Activity host = started();
        String name = newName();
        register(host, name, "secret1");
        EfunTwuiEntrance.logout(host);
        PageContainer page = openLogin(host);
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(2).performClick();
        type(page, name.toUpperCase(), R.id.register_account, R.id.account);
        type(page, "secret2", R.id.register_password, R.id.password);
        click(page, R.id.register_confirm);
        waitFor("taken", () -> shows(page, "帳號已存在"));
        assertEquals(1, s.results.size());
    }

    @Test
    public void accountLoginChecksFieldsAndPasswordThenLogsIn() {
        Activity host = started();
        String name = newName();
        long userId = register(host, name, "secret1").getUserId();
        EfunTwuiEntrance.logout(host);
        PageContainer page = openLogin(host);
        assertTrue(top(page) instanceof HomeFragment);
        clickHome(page, page.getString(R.string.e_twui4_home_efun));
        assertTrue(top(page) instanceof LoginFragment);
        assertEquals(name, ((android.widget.EditText) view(page, R.id.login_account, R.id.account)).getText().toString());
        type(page, "", R.id.login_password, R.id.password);
        click(page, R.id.login_confirm);
        assertTrue(shows(page, page.getString(R.string.e_twui4_t_account_pass_empty)));
        type(page, "wrongpw1", R.id.login_password, R.id.password);
        click(page, R.id.login_confirm);
        waitFor("refusal", () -> shows(page, "帳號或密碼錯誤"));
        type(page, "secret1", R.id.login_password, R.id.password);
        click(page, R.id.login_confirm);
        waitFor("login", () -> s.results.size() == 2);
        assertEquals("1000", s.results.get(1).getCode());
        assertEquals(userId, (long) s.results.get(1).getUserId());
        assertTrue(DataHelper.getAutoLoginIcon(host).contains("icon_" + userId));
    }

    @Test
    public void rememberedAccountAutoLogsInAfterTheCountdown() {
        Activity host = started();
        long userId = register(host, newName(), "secret1").getUserId();
        PageContainer page = openLogin(host);
        assertTrue(top(page) instanceof AutoLoginFragment);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(s.results.size() == 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor("auto login", () -> s.results.size() == 2);
        assertEquals(userId, (long) s.results.get(1).getUserId());
        assertTrue(page.isFinishing());

        // "Log in now" logs in at once and, while that login is pending, takes no second tap.
        View instantly = view(openLogin(host), R.id.auto_instantly);
        instantly.performClick();
        assertFalse(instantly.isEnabled());
        waitFor("log in now", () -> s.results.size() == 3);

        // Switching account goes back to the Home chooser.
        PageContainer again = openLogin(host);
        click(again, R.id.auto_left);
        assertTrue(top(again) instanceof HomeFragment);
    }

    @Test
    public void agreementGateAsksBeforeGoingOn() {
        Activity host = started();
        PageContainer page = openLogin(host);
        ((CheckBox) view(page, R.id.home_check_box)).setChecked(false);
        clickHome(page, page.getString(R.string.e_twui4_home_efun));
        assertTrue(top(page) instanceof HomeFragment);
        Dialog dialog = dialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), page.getString(R.string.e_twui4_d_protocol_home)));
        clickIn(dialog.getWindow().getDecorView(), page.getString(R.string.e_twui4_enter_game));
        assertTrue(top(page) instanceof LoginFragment);

        page.onBackPressed();
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(2).performClick();
        ((CheckBox) view(page, R.id.register_check_box)).setChecked(false);
        type(page, newName(), R.id.register_account, R.id.account);
        type(page, "secret1", R.id.register_password, R.id.password);
        click(page, R.id.register_confirm);
        dialog = dialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), page.getString(R.string.e_twui4_d_protocol_register)));
        clickIn(dialog.getWindow().getDecorView(), page.getString(R.string.e_twui4_d_protocol_left));
        assertTrue(((CheckBox) view(page, R.id.register_check_box)).isChecked());
        assertTrue(s.results.isEmpty());
    }

    @Test
    public void activationGateNeedsAValidCode() {
        System.setProperty("stub.activation", "on");
        try {
            Activity host = started();
            waitFor("activation status", () -> ActivationHelper.isNeedActivation(host));
            PageContainer page = openLogin(host);
            assertTrue(top(page) instanceof ActivationFragment);
            page.onBackPressed();
            assertEquals("1101", s.results.get(0).getCode());

            page = openLogin(host);
            PageContainer codePage = page;
            click(page, R.id.activation_confirm);
            assertTrue(shows(page, page.getString(R.string.e_twui4_t_activation_empty)));
            type(page, "NOTACODE", R.id.activation_code);
            click(page, R.id.activation_confirm);
            waitFor("refusal", () -> shows(codePage, "激活碼無效"));
            // Leaving before the answer comes: the answer finds the page gone and is dropped.
            Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "left" + System.nanoTime());
            type(page, "TC2026ACT", R.id.activation_code);
            click(page, R.id.activation_confirm);
            page.onBackPressed();
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(page);
            runFor(1000);

            Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
            PageContainer newDevicePage = openLogin(host);
            type(newDevicePage, "TC2026ACT", R.id.activation_code);
            click(newDevicePage, R.id.activation_confirm);
            waitFor("activation", () -> top(newDevicePage) instanceof HomeFragment);
            assertFalse(ActivationHelper.isNeedActivation(host));
        } finally {
            System.clearProperty("stub.activation");
        }
    }

    @Test
    public void logoutClearsTheAutoLoginButKeepsTheAccount() {
        Activity host = started();
        String name = newName();
        register(host, name, "secret1");
        assertTrue(EfunTwuiEntrance.getEfunPayPreferredUrl(host).endsWith("/pay/"));
        AtomicBoolean out = new AtomicBoolean();
        EfunTwuiEntrance.logout(host, () -> out.set(true));
        assertTrue(out.get());
        assertEquals("", EfunTwuiEntrance.getLoginSign(host));
        assertEquals("", EfunTwuiEntrance.getLoginTimeStamp(host));
        assertEquals(name, EfunTwuiEntrance.getAccount(host));
        assertTrue(top(openLogin(host)) instanceof HomeFragment);
    }
}
