/*
 * Drives the account screens end to end under Robolectric, calling the SDK entry points the way
 * the game does and then clicking, typing and waiting through the pages of the PageContainer
 * activity and its dialogs. Each test starts with started(), which initialises the SDK and waits
 * for the dynamic domains and switches; the private helpers then build on one another (openLogin,
 * home, register, manage, bindPhone). Login outcomes reach s.listener and pile up in s.results, so
 * tests count and index that list in arrival order. Server behaviour is switched per test through
 * system properties, which are cleared in finally blocks so later tests start from defaults.
 */
package com.talnora.tc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.netease.game.MessiahNativeActivity;
import com.netease.ntunisdk.base.SdkMgr;
import com.talnora.ads.callback.S2SListener;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.stubserver.TcEndpoints;
import com.talnora.tc.ads.S2SAdvert;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.ActivationHelper;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.activation.ActivationFragment;
import com.talnora.tc.modules.announcement.AnnouncementDialog;
import com.talnora.tc.modules.autologin.AutoLoginFragment;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.bind.BindFragment;
import com.talnora.tc.modules.change.ChangeFragment;
import com.talnora.tc.modules.home.HomeFragment;
import com.talnora.tc.modules.login.LoginFragment;
import com.talnora.tc.modules.manage.ManageDialog;
import com.talnora.tc.modules.manage.ManageFragment;
import com.talnora.tc.modules.register.RegisterFragment;
import com.talnora.tc.modules.retrievepass.RetrieveFragment;
import com.talnora.tc.modules.third.ThirdBindDialog;
import com.talnora.tc.modules.third.ThirdFragment;
import com.talnora.tc.service.EfunCustomerService;
import com.talnora.tc.ui.PageContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static com.talnora.tc.TcScreens.*;
import static org.junit.Assert.*;

/** Account screens: from the start, the screens opened through EfunSDK as SdkEfun opens them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Shared screen helper; the listener handed to every EfunLoginEntity adds each reported
     * LoginParameters to results, which is why tests wait on and index results by its size.
     */
    private final TcScreens s = new TcScreens();
    /**
     * Static because JUnit makes a new instance per test, so the counter keeps growing across
     * tests in the run and names built from it stay distinct.
     */
    private static int serial;

    /**
     * Builds a fresh account name from the low six digits of System.nanoTime, zero padded,
     * followed by the serial; for example nanoTime ending in 000042 with serial 3 gives
     * "tc0000423".
     */
    private static String newName() {
        return String.format("tc%06d%d", System.nanoTime() % 1000000, serial++);
    }

    /** Init fetches the dynamic domains and the switches. */
    private Activity started() {
        // A fully set-up host activity is needed before init, because the SDK stores its settings
        // against this context.
        Activity host = Robolectric.buildActivity(MessiahNativeActivity.class).setup().get();
        // The init callback is ignored; readiness is judged by the stored data in the next line
        // instead.
        SdkMgr.getInst().init(code -> { });
        // Both checks are needed: the official website switch and the URL bean arrive separately,
        // and later screens read each one.
        waitFor("switches", () -> !DataHelper.getManageOfficialWebsite(host).isEmpty() && EfunDynamicUrl.getUrlBean(host) != null);
        return host;
    }

    /**
     * Returns the container activity that the login call opens; which page is on top depends on
     * stored state (activation, remembered login, announcement).
     */
    private PageContainer openLogin(Activity host) {
        EfunSDK.getInstance().efunLogin(host, new EfunLoginEntity(s.listener));
        return openedContainer(host);
    }

    /**
     * Registers through the Home page reached directly, so it only works when no login is
     * remembered yet; home_icon_layout child 2 is the register entry.
     */
    private LoginParameters register(Activity host, String name, String password) {
        PageContainer page = openLogin(host);
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(2).performClick();
        assertTrue(top(page) instanceof RegisterFragment);
        type(page, name, R.id.register_account, R.id.account);
        type(page, password, R.id.register_password, R.id.password);
        // Counting results first lets the wait detect exactly one new report even when earlier
        // tests of this instance already added some.
        int before = s.results.size();
        click(page, R.id.register_confirm);
        waitFor("register", () -> s.results.size() > before);
        assertTrue(page.isFinishing());
        // Returns the newest result, the one this registration produced.
        return s.results.get(s.results.size() - 1);
    }

    /** The Home chooser: past the auto-login screen when the last login is remembered. */
    private PageContainer home(Activity host) {
        PageContainer page = openLogin(host);
        // After any successful login the next open lands on the auto-login page; auto_left leaves
        // it for Home.
        if (top(page) instanceof AutoLoginFragment) {
            click(page, R.id.auto_left);
        }
        assertTrue(top(page) instanceof HomeFragment);
        return page;
    }

    /**
     * The count is one-based: awaitResult(1) waits for the first report and returns
     * results.get(0).
     */
    private LoginParameters awaitResult(int count) {
        waitFor("login result " + count, () -> s.results.size() >= count);
        return s.results.get(count - 1);
    }

    /**
     * Unlike the other register overload this one goes through home(), so it also works after a
     * remembered login, makes up its own name and asserts success code "1000" itself.
     */
    private String register(Activity host, String password) {
        String name = newName();
        PageContainer page = home(host);
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(2).performClick();
        type(page, name, R.id.register_account, R.id.account);
        type(page, password, R.id.register_password, R.id.password);
        int before = s.results.size();
        click(page, R.id.register_confirm);
        assertEquals("1000", awaitResult(before + 1).getCode());
        return name;
    }

    private PageContainer manage(Activity host) {
        PageContainer page = home(host);
        // The click is followed by idle() because the switch to ManageFragment only shows up once
        // the main looper has run.
        page.findViewById(R.id.account_management).performClick();
        idle();
        assertTrue(top(page) instanceof ManageFragment);
        return page;
    }

    /**
     * Binds a phone to the logged-in account: first checks that a five-digit number is refused
     * locally, then asks for a code, reads it back from TcEndpoints under the "886-" prefixed
     * number and confirms.
     */
    private void bindPhone(Activity host, String name, String password, String phone) {
        PageContainer page = manage(host);
        click(page, R.id.management_phone_email);
        assertTrue(top(page) instanceof BindFragment);
        type(page, password, R.id.bind_password, R.id.password);
        type(page, "12345", R.id.bind_phone);
        click(page, R.id.bind_verification, R.id.verification_btn);
        assertTrue(shows(page, page.getString(R.string.e_twui4_t_phone_format)));
        type(page, phone, R.id.bind_phone);
        click(page, R.id.bind_verification, R.id.verification_btn);
        // The code is only known once the server side has recorded it, so the wait comes before
        // typing it.
        waitFor("code", () -> TcEndpoints.codeSentTo("886-" + phone) != null);
        type(page, TcEndpoints.codeSentTo("886-" + phone), R.id.bind_verification, R.id.verification_code);
        int before = s.results.size();
        click(page, R.id.bind_confirm);
        // Binding ends in a dialog; its "log in immediately" button is what produces the login
        // result checked below.
        waitFor("bound", () -> find(dialog().getWindow().getDecorView(), page.getString(R.string.e_twui4_d_login_immediately)) != null);
        clickIn(dialog().getWindow().getDecorView(), page.getString(R.string.e_twui4_d_login_immediately));
        // The bound account keeps its original name, and the new result must carry success code
        // "1000".
        assertEquals(name, EfunTwuiEntrance.getAccount(host));
        assertEquals("1000", awaitResult(before + 1).getCode());
    }

    @Test
    public void initAppliesDomainsSwitchesAndAnnouncement() {
        // Set before started() so that init picks up this notice URL as the announcement address.
        System.setProperty("stub.notice.url", "http://127.0.0.1:18080/notice.html");
        try {
            Activity host = started();
            assertTrue(EfunDynamicUrl.getUrlBean(host).getEfunLoginPreferredUrl().endsWith("/login/"));
            assertEquals("http://127.0.0.1:18080/notice.html", DataHelper.getAnnouncementUrl(host));
            // The announcement comes first; closing it opens the login window.
            EfunSDK.getInstance().efunLogin(host, new EfunLoginEntity(s.listener));
            Dialog dialog = dialog();
            assertTrue(dialog instanceof AnnouncementDialog);
            // While the announcement is up no activity has been started, so the login window must
            // wait for the dialog.
            assertNull(org.robolectric.Shadows.shadowOf(host).peekNextStartedActivity());
            dialog.cancel();
            // Cancelling queues the opening of the login window on the main looper; idle() runs it
            // before openedContainer looks for it.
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
        // Backing out of Home with no login reports code "1101" as the first result and closes the
        // container.
        page.onBackPressed();
        assertEquals("1101", s.results.get(0).getCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void registerRefusesBadNamesAndShortPasswordsThenLogsIn() {
        Activity host = started();
        PageContainer page = openLogin(host);
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(2).performClick();
        // Each row holds a name, a password and the message expected; the loop retypes both fields
        // every time, so rows are independent of one another.
        String[][] refused = {
                {"", "secret1", page.getString(R.string.e_twui4_t_account_pass_empty)},
                {"1abcdef", "secret1", page.getString(R.string.e_twui4_t_account_format)},
                {"abc", "secret1", page.getString(R.string.e_twui4_t_account_format)},
                {"efun12345", "secret1", page.getString(R.string.e_twui4_t_account_format2)},
                {"YHplayer1", "secret1", page.getString(R.string.e_twui4_t_account_format2)},
                {"goodname1", "12345", page.getString(R.string.e_twui4_t_password_format)},
                {"goodname1", "1234567890123456789", page.getString(R.string.e_twui4_t_password_format)},
        };
        // The rows cover an empty name, a leading digit, a three-letter name, two reserved
        // prefixes and passwords of 5 and 19 characters, while the seven-character "secret1" is
        // accepted below.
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
        // A successful register also logs in: the result has a positive user id and the entrance
        // now stores the name, login type "efun" and the same sign.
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
        // Registers once, then logs out so the next open shows Home instead of the auto-login
        // page.
        register(host, name, "secret1");
        EfunTwuiEntrance.logout(host);
        PageContainer page = openLogin(host);
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(2).performClick();
        // The upper-case form of the taken name must still be refused by the server, whose text is
        // shown on the page.
        type(page, name.toUpperCase(), R.id.register_account, R.id.account);
        type(page, "secret2", R.id.register_password, R.id.password);
        click(page, R.id.register_confirm);
        waitFor("taken", () -> shows(page, "帳號已存在"));
        // Only the first registration reported a result; the refused attempt adds none.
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
        // After logout the login page is prefilled with the remembered account name.
        assertEquals(name, ((android.widget.EditText) view(page, R.id.login_account, R.id.account)).getText().toString());
        type(page, "", R.id.login_password, R.id.password);
        click(page, R.id.login_confirm);
        assertTrue(shows(page, page.getString(R.string.e_twui4_t_account_pass_empty)));
        type(page, "wrongpw1", R.id.login_password, R.id.password);
        click(page, R.id.login_confirm);
        // A wrong password reaches the server and shows its refusal text without adding a result.
        waitFor("refusal", () -> shows(page, "帳號或密碼錯誤"));
        type(page, "secret1", R.id.login_password, R.id.password);
        click(page, R.id.login_confirm);
        // Two results by now: the registration and this login.
        waitFor("login", () -> s.results.size() == 2);
        assertEquals("1000", s.results.get(1).getCode());
        assertEquals(userId, (long) s.results.get(1).getUserId());
        // The stored auto-login icon is keyed by the user id, so it contains "icon_" followed by
        // that id.
        assertTrue(DataHelper.getAutoLoginIcon(host).contains("icon_" + userId));
    }

    @Test
    public void rememberedAccountAutoLogsInAfterTheCountdown() {
        Activity host = started();
        // No logout here, so the registration is remembered and the next open shows the auto-login
        // page.
        long userId = register(host, newName(), "secret1").getUserId();
        PageContainer page = openLogin(host);
        assertTrue(top(page) instanceof AutoLoginFragment);
        // After 4 seconds of main-looper time the countdown has not yet logged in: still only the
        // registration result.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(s.results.size() == 1);
        // One more second, 5 in all, and the automatic login starts; its network answer is then
        // awaited.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor("auto login", () -> s.results.size() == 2);
        assertEquals(userId, (long) s.results.get(1).getUserId());
        assertTrue(page.isFinishing());

        // "Log in now" logs in at once and, while that login is pending, takes no second tap.
        View instantly = view(openLogin(host), R.id.auto_instantly);
        instantly.performClick();
        // The button is disabled right after the tap, before the pending login reports.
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
        // Choosing "enter game" in the dialog lets the chosen login page open.
        clickIn(dialog.getWindow().getDecorView(), page.getString(R.string.e_twui4_enter_game));
        assertTrue(top(page) instanceof LoginFragment);

        // Back returns to Home, where the register page has its own agreement box to test.
        page.onBackPressed();
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(2).performClick();
        ((CheckBox) view(page, R.id.register_check_box)).setChecked(false);
        type(page, newName(), R.id.register_account, R.id.account);
        type(page, "secret1", R.id.register_password, R.id.password);
        click(page, R.id.register_confirm);
        dialog = dialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), page.getString(R.string.e_twui4_d_protocol_register)));
        // Pressing this dialog button ticks the register box again and does not register, so no
        // result is reported.
        clickIn(dialog.getWindow().getDecorView(), page.getString(R.string.e_twui4_d_protocol_left));
        assertTrue(((CheckBox) view(page, R.id.register_check_box)).isChecked());
        assertTrue(s.results.isEmpty());
    }

    @Test
    public void activationGateNeedsAValidCode() {
        // Turns on the activation requirement for this test only; the finally block clears it.
        System.setProperty("stub.activation", "on");
        try {
            Activity host = started();
            // The activation status arrives after init, so the test waits for it before opening
            // the login window.
            waitFor("activation status", () -> ActivationHelper.isNeedActivation(host));
            PageContainer page = openLogin(host);
            assertTrue(top(page) instanceof ActivationFragment);
            // Backing out of the activation page reports code "1101", the same as leaving Home.
            page.onBackPressed();
            assertEquals("1101", s.results.get(0).getCode());

            page = openLogin(host);
            // A separate reference is kept because the lambda below needs a variable that is not
            // reassigned, while page is reassigned later.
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
            // Destroys the container so the reply delivered during runFor(1000) meets a destroyed
            // page.
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(page);
            runFor(1000);

            Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
            PageContainer newDevicePage = openLogin(host);
            type(newDevicePage, "TC2026ACT", R.id.activation_code);
            click(newDevicePage, R.id.activation_confirm);
            // A valid code under a fresh ANDROID_ID moves the page on to Home and clears the
            // activation requirement.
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
        // The pay URL comes from the dynamic domains fetched at init.
        assertTrue(EfunTwuiEntrance.getEfunPayPreferredUrl(host).endsWith("/pay/"));
        AtomicBoolean out = new AtomicBoolean();
        EfunTwuiEntrance.logout(host, () -> out.set(true));
        // Checked right after the call without idling, so the logout callback must run during
        // logout itself.
        assertTrue(out.get());
        assertEquals("", EfunTwuiEntrance.getLoginSign(host));
        assertEquals("", EfunTwuiEntrance.getLoginTimeStamp(host));
        assertEquals(name, EfunTwuiEntrance.getAccount(host));
        // With the sign cleared the next open skips auto-login and shows Home.
        assertTrue(top(openLogin(host)) instanceof HomeFragment);
    }

    @Test
    public void facebookGoogleAndBahaLogInThroughTheirSignIn() {
        Activity host = started();
        PageContainer page = home(host);
        clickHome(page, page.getString(R.string.e_twui4_home_fb));
        // Each third-party login adds one result, so the counts 1, 2 and 3 follow the order of the
        // logins; home() skips the auto-login page each earlier login leaves behind.
        assertEquals("fb", awaitResult(1).getLoginType());
        assertEquals("Local Tester", DataHelper.getFacebookAccountName(host));

        page = home(host);
        clickHome(page, page.getString(R.string.e_twui4_home_google_l));
        assertEquals("google", awaitResult(2).getLoginType());

        page = home(host);
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(0).performClick();
        LoginParameters baha = awaitResult(3);
        assertEquals("baha", baha.getLoginType());
        assertEquals("baha1000001", baha.getThirdPlateId());
        assertTrue(page.isFinishing());

        // Makes the Google sign-in fail with this message, which the page must show without
        // reporting a result, so the count stays 3.
        System.setProperty("stub.google.fail", "沒有Google帳號");
        try {
            PageContainer p = home(host);
            clickHome(p, p.getString(R.string.e_twui4_home_google_l));
            waitFor("failure", () -> shows(p, "沒有Google帳號"));
            assertEquals(3, s.results.size());
        } finally {
            System.clearProperty("stub.google.fail");
        }
    }

    @Test
    public void deviceLoginAsksForThePermissionThenShowsTheStatusDialog() {
        Activity host = started();
        // A new ANDROID_ID gives this device login its own identity.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        PageContainer page = home(host);
        // Child 1 of the icon layout is the device login entry, whose result type is "mac".
        View mac = ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(1);
        mac.performClick();
        Dialog pre = dialog();
        assertNotNull(find(pre.getWindow().getDecorView(), page.getString(R.string.e_twui4_pd_pre_content)));
        // Cancelling the explanation dialog goes on to the system request for
        // READ_EXTERNAL_STORAGE; idle() lets that request run.
        pre.cancel();
        idle();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, Shadows.shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // Feeds a denial straight to the top fragment; the page then points to settings and
        // reports nothing.
        top(page).onRequestPermissionsResult(21, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(find(dialog().getWindow().getDecorView(), page.getString(R.string.e_twui4_pd_set_content)));
        assertTrue(s.results.isEmpty());

        // With the permission granted on the application, the next click skips the request and
        // goes on to the status dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        mac.performClick();
        waitFor("status dialog", () -> find(dialog().getWindow().getDecorView(), page.getString(R.string.e_twui4_bind_account)) != null);
        // Entering the game from the status dialog reports the first result, of type "mac".
        clickIn(dialog().getWindow().getDecorView(), page.getString(R.string.e_twui4_enter_game));
        assertEquals("mac", awaitResult(1).getLoginType());
    }

    @Test
    public void platformAppAuthorisesTheLogin() {
        Activity host = started();
        Intent auth = new Intent("com.talnora.game.tw.authorizationgametoplatform");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.talnora.game.tw";
        info.activityInfo.name = "AuthorizeActivity";
        // Registering an activity for the authorisation action makes the package manager report
        // that app as installed, which switches the efun entry to it.
        Shadows.shadowOf(host.getPackageManager()).addResolveInfoForIntent(auth, info);
        PageContainer page = home(host);
        clickHome(page, page.getString(R.string.e_twui4_home_efun));
        // Instead of opening LoginFragment the page starts the app for a result, passing the game
        // code in the "DATA_KEY" bundle.
        Intent asked = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("hktx", asked.getBundleExtra("DATA_KEY").getString("GAMECODE"));
        Intent answer = new Intent().putExtra("USERUID", "10000001").putExtra("USERSIGN", "eapp-sign-" + System.nanoTime())
                .putExtra("USERNAME", "appUser").putExtra("LOGINTYPE", "efun");
        // Hands back the app's answer under the request code the page used; the login then reports
        // type "eapp" even though the answer says "efun".
        Shadows.shadowOf(page).receiveResult(asked, 63333, answer);
        LoginParameters p = awaitResult(1);
        assertEquals("eapp", p.getLoginType());
        assertEquals("appUser", DataHelper.getEappAccountName(host));
    }

    @Test
    public void thirdPartyLoginBindsToANewAccount() {
        Activity host = started();
        PageContainer page = home(host);
        clickHome(page, page.getString(R.string.e_twui4_home_google_l));
        // Keeps the user id of the Google login so the bind below can be checked against it.
        long googleUser = awaitResult(1).getUserId();

        page = openLogin(host);
        assertTrue(top(page) instanceof AutoLoginFragment);
        // auto_right on the auto-login page opens the bind page, with the Google option
        // preselected because Google was the last login.
        click(page, R.id.auto_right);
        assertTrue(top(page) instanceof ThirdFragment);
        assertTrue(((RadioButton) view(page, R.id.third_google)).isChecked());
        String name = newName();
        type(page, name, R.id.third_account_layout, R.id.account);
        // A three-character password is refused locally with the format message.
        type(page, "123", R.id.third_password_layout, R.id.password);
        click(page, R.id.third_confirm);
        assertTrue(shows(page, "密碼格式為6-18字符，區分大小寫"));
        type(page, "secret1", R.id.third_password_layout, R.id.password);
        // A device bind without the storage right hides the loading and says why.
        top(page).onRequestPermissionsResult(22, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(dialog().isShowing());
        assertTrue(shows(page, page.getString(R.string.e_twui4_pd_deny_content_bind)));
        // With a valid password the bind goes to the server and ends in a dialog whose "log in
        // game" button reports the result.
        click(page, R.id.third_confirm);
        PageContainer p = page;
        waitFor("bound", () -> find(dialog().getWindow().getDecorView(), p.getString(R.string.e_twui4_d_login_game)) != null);
        clickIn(dialog().getWindow().getDecorView(), page.getString(R.string.e_twui4_d_login_game));
        LoginParameters bound = awaitResult(2);
        assertEquals("efun", bound.getLoginType());
        // The bound account logs in as "efun" with the same user id the Google login had, now
        // under the new name.
        assertEquals(googleUser, (long) bound.getUserId());
        assertEquals(name, EfunTwuiEntrance.getAccount(host));
    }

    @Test
    public void phoneAndEmailBindWithACodeAndABoundPhoneShowsItsDialog() {
        Activity host = started();
        String name = register(host, "secret1");
        // A nine-digit number starting with 9, for example nanoTime ending in 12345678 gives
        // "912345678", different on each run.
        String phone = "9" + String.format("%08d", System.nanoTime() % 100000000);
        bindPhone(host, name, "secret1", phone);

        PageContainer page = manage(host);
        click(page, R.id.management_phone_email);
        type(page, "secret1", R.id.bind_password, R.id.password);
        type(page, phone, R.id.bind_phone);
        click(page, R.id.bind_verification, R.id.verification_btn);
        // Asking for a code for a phone that is already bound shows a dialog instead of sending
        // one.
        waitFor("already bound", () -> find(dialog().getWindow().getDecorView(), page.getString(R.string.e_twui4_d_bind_other)) != null);
        assertTrue(containsPart(dialog().getWindow().getDecorView(), page.getString(R.string.e_twui4_d_phone_pre).trim()));
        // The dialog shows only the last four digits, for example "5678" for "912345678".
        assertTrue(containsPart(dialog().getWindow().getDecorView(), phone.substring(phone.length() - 4)));
        clickIn(dialog().getWindow().getDecorView(), page.getString(R.string.e_twui4_d_bind_other));

        String email = name + "@mail.test";
        ((RadioButton) view(page, R.id.bind_radio_email)).setChecked(true);
        type(page, email, R.id.bind_email);
        // Moves the clock 31 seconds on, past the 30-second lock the code button keeps after the
        // phone code.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        click(page, R.id.bind_verification, R.id.verification_btn);
        waitFor("email code", () -> TcEndpoints.codeSentTo(email) != null);
        type(page, TcEndpoints.codeSentTo(email), R.id.bind_verification, R.id.verification_code);
        click(page, R.id.bind_confirm);
        waitFor("email bound", () -> find(dialog().getWindow().getDecorView(), page.getString(R.string.e_twui4_d_login_immediately)) != null);
    }

    @Test
    public void changePasswordChecksTheFieldsThenLogsInWithTheNewOne() {
        Activity host = started();
        String name = register(host, "secret1");
        PageContainer page = manage(host);
        click(page, R.id.change_password);
        assertTrue(top(page) instanceof ChangeFragment);
        // Rows give old, new and repeated password and the message expected; covered are an empty
        // old password, an empty new one, a five-character new one and a mismatched repeat.
        String[][] refused = {
                {"", "newpass1", "newpass1", page.getString(R.string.e_twui4_t_account_oldpass_empty)},
                {"secret1", "", "", page.getString(R.string.e_twui4_t_newpass_empty)},
                {"secret1", "12345", "12345", page.getString(R.string.e_twui4_t_password_format2)},
                {"secret1", "newpass1", "newpass2", page.getString(R.string.e_twui4_t_password_equal)},
        };
        for (String[] r : refused) {
            type(page, r[0], R.id.change_password_old, R.id.password);
            type(page, r[1], R.id.change_password_new, R.id.password);
            type(page, r[2], R.id.change_password_again, R.id.password);
            click(page, R.id.change_confirm);
            assertTrue(r[3], shows(page, r[3]));
        }
        // The last row left the repeat as "newpass2", so it is set back to match before the server
        // is asked.
        type(page, "newpass1", R.id.change_password_again, R.id.password);
        type(page, "wrongold", R.id.change_password_old, R.id.password);
        click(page, R.id.change_confirm);
        // A wrong old password is refused by the server, whose text is shown.
        waitFor("refused", () -> shows(page, "帳號或舊密碼錯誤"));
        type(page, "secret1", R.id.change_password_old, R.id.password);
        click(page, R.id.change_confirm);
        waitFor("changed", () -> shows(page, page.getString(R.string.e_twui4_t_change_success)));
        // The success toast's callback logs in with the new password once the 3 seconds pass,
        // adding the second result after the registration.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("1000", awaitResult(2).getCode());
        // The finished toast's callback runs once: not again on the next toast, nor on a resume.
        ((BaseFragment) top(page)).toast("again");
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(page);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(page);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(2, s.results.size());
        assertEquals(name, EfunTwuiEntrance.getAccount(host));
        // The stored password is replaced by the new one.
        assertEquals("newpass1", DataHelper.getPassword(host));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() {
        Activity host = started();
        String name = register(host, "secret1");
        String phone = "9" + String.format("%08d", System.nanoTime() % 100000000);
        bindPhone(host, name, "secret1", phone);
        // Remembers how many results exist after registration and binding, so the reset login is
        // awaited as the next one.
        int before = s.results.size();

        PageContainer page = home(host);
        clickHome(page, page.getString(R.string.e_twui4_home_efun));
        click(page, R.id.login_retrieve);
        ((RadioButton) view(page, R.id.retrieve_email)).setChecked(true);
        click(page, R.id.retrieve_next_step);
        waitFor("no email", () -> shows(page, page.getString(R.string.e_twui4_t_email_not_band)));
        ((RadioButton) view(page, R.id.retrieve_phone)).setChecked(true);
        click(page, R.id.retrieve_next_step);
        waitFor("retrieve", () -> top(page) instanceof RetrieveFragment);
        // Keeps the code sent while binding, so the wait below can tell when a new code has
        // replaced it.
        String old = TcEndpoints.codeSentTo("886-" + phone);
        click(page, R.id.retrieve_verification, R.id.verification_btn);
        waitFor("code", () -> !old.equals(TcEndpoints.codeSentTo("886-" + phone)));
        type(page, TcEndpoints.codeSentTo("886-" + phone), R.id.retrieve_verification, R.id.verification_code);
        type(page, "reset12", R.id.retrieve_password, R.id.password);
        // A mismatched repeat is refused locally before any request.
        type(page, "reset13", R.id.retrieve_password_again, R.id.password);
        click(page, R.id.retrieve_confirm);
        assertTrue(shows(page, page.getString(R.string.e_twui4_t_password_equal)));
        type(page, "reset12", R.id.retrieve_password_again, R.id.password);
        click(page, R.id.retrieve_confirm);
        waitFor("reset", () -> shows(page, page.getString(R.string.e_twui4_t_reset_success)));
        // As with the password change, the reset's login happens when the success toast's 3
        // seconds end.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("1000", awaitResult(before + 1).getCode());
        assertEquals("reset12", DataHelper.getPassword(host));

        // Coming back within 30 s keeps the code button locked.
        page.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new RetrieveFragment()).commitNow();
        assertFalse(view(page, R.id.retrieve_verification, R.id.verification_btn).isClickable());
    }

    @Test
    public void memberCentreManagerLogsOutAndBindsThirdParty() {
        Activity host = started();
        register(host, "secret1");
        AtomicInteger finished = new AtomicInteger();
        // The callback records the type it is given, so a logout from the manager can be checked
        // by the value it leaves.
        EfunSDK.getInstance().efunMemberCenter(host, new EfunMemberCenterEntity("1", "s1", "S1", "r1", "role", "10", "0", null,
                (type, o) -> finished.set(type)));
        Dialog manager = dialog();
        assertTrue(manager instanceof ManageDialog);
        View root = manager.getWindow().getDecorView();
        assertNotNull(find(root, host.getString(R.string.e_twui4_manage_change)));
        // Logged in with an efun account, the manager offers password change but no third-party
        // bind.
        assertNull(find(root, host.getString(R.string.e_twui4_manage_bind)));
        clickLabelled(root, host.getString(R.string.e_twui4_manage_web));
        // The web entry opens the official website stored at init.
        assertEquals(DataHelper.getManageOfficialWebsite(host), Shadows.shadowOf(host).getNextStartedActivity().getDataString());
        clickLabelled(root, host.getString(R.string.e_twui4_manage_logout));
        // Logging out through the manager reports type 2 to the callback and clears the stored
        // sign.
        assertEquals(2, finished.get());
        assertEquals("", EfunTwuiEntrance.getLoginSign(host));

        PageContainer page = home(host);
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(0).performClick();
        awaitResult(2);
        EfunSDK.getInstance().efunMemberCenter(host, new EfunMemberCenterEntity("1", "s1", "S1", "r1", "role", "10", "0", null,
                (type, o) -> finished.set(type)));
        clickLabelled(dialog().getWindow().getDecorView(), host.getString(R.string.e_twui4_manage_bind));
        Dialog bind = dialog();
        assertTrue(bind instanceof ThirdBindDialog);
        String name = newName();
        ((android.widget.EditText) bind.findViewById(R.id.tb_account_layout).findViewById(R.id.account)).setText(name);
        ((android.widget.EditText) bind.findViewById(R.id.tb_password_layout).findViewById(R.id.password)).setText("secret1");
        bind.findViewById(R.id.tb_confirm).performClick();
        // The dialog closing marks the end of the bind; the stored account then carries the new
        // name.
        waitFor("bound", () -> !bind.isShowing());
        assertEquals(name, EfunTwuiEntrance.getAccount(host));
    }

    @Test
    public void customerServicePageGetsTheGameInfo() throws Exception {
        Activity host = started();
        register(host, "secret1");
        // Opening customer service starts the EfunCustomerService activity, which is then built
        // from that same intent so its extras reach it.
        EfunSDK.getInstance().efunCustomerService(host, new EfunCustomerServiceEntity("10000001", "s7", "Server 7", "r9",
                "勇者", "30", "2", "r9"));
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(EfunCustomerService.class.getName(), intent.getComponent().getClassName());
        EfunCustomerService cs = Robolectric.buildActivity(EfunCustomerService.class, intent).setup().get();
        // The WebView is the first child of cs_frame_layout.
        WebView web = (WebView) ((FrameLayout) cs.findViewById(R.id.cs_frame_layout)).getChildAt(0);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The loaded address carries the uid, server code and login type as query parameters.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/platform/cs_gameService.shtml?fromType=app&uid=10000001"));
        assertTrue(url, url.contains("serverCode=s7") && url.contains("loginType=efun"));
        // The registered interface is returned as a plain Object, so its methods are called by
        // reflection.
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("EFUN_JS_ANDROID_SERVICE");
        // gameInfo returns a JSON string whose serverCode and sign must match the entity and the
        // stored login.
        JSONObject info = new JSONObject((String) bridge.getClass().getMethod("gameInfo").invoke(bridge));
        assertEquals("s7", info.getString("serverCode"));
        assertEquals(EfunTwuiEntrance.getLoginSign(host), info.getString("sign"));
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("EFUN_JS_ANDROID_SERVICE.gameInfo()"));
        }
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // A support link stays in the page; a link to another site opens in the browser, away from the bridge.
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // A link on the same support site is loaded in the WebView, so the last loaded URL
        // changes.
        client.shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/platform/cs_gameService.shtml?page=2");
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("page=2"));
        // A link to another site leaves the last loaded URL as it was and instead starts an
        // activity carrying that address.
        client.shouldOverrideUrlLoading(web, "https://www.example.com/help");
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("page=2"));
        assertEquals("https://www.example.com/help", Shadows.shadowOf(cs).getNextStartedActivity().getDataString());
        // The bridge's close finishes the customer service activity.
        bridge.getClass().getMethod("close").invoke(bridge);
        assertTrue(cs.isFinishing());

        // Without a role name the page still opens.
        EfunSDK.getInstance().efunCustomerService(host, new EfunCustomerServiceEntity("10000001", "s7", "Server 7", "r9",
                null, "30", "2", "r9"));
        cs = Robolectric.buildActivity(EfunCustomerService.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        web = (WebView) ((FrameLayout) cs.findViewById(R.id.cs_frame_layout)).getChildAt(0);
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("&roleName=&"));
    }

    @Test
    public void adsServiceRunRefreshesTheDynamicDomains() {
        // A plain activity and no SDK init: the domains must be fetched by the ads service run
        // alone.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        S2SListener listener = new S2SAdvert();
        listener.s2sRunEvery(host, new Intent(), 1);
        listener.s2sResultRunOnlyOne(host);
        // The URL bean appearing shows that the run fetched and stored the dynamic domains.
        waitFor("dynamic domains", () -> EfunDynamicUrl.getUrlBean(host) != null);
    }
}
