/*
 * Drives one whole account session through the game's UniSDK entry point against the stub server:
 * init, a new account registered and signed in, a second login cancelled by backing out, logout
 * from the manage dialog, and customer service opened from the manager. The login and logout
 * listeners append their result codes to lists, and waitFor polls those lists because the server
 * answers are only handled once the main looper runs. The steps depend on their order: the second
 * login expects the auto-login screen left by the first sign-in, and logout follows that sign-in.
 */
package com.talnora.tc;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.netease.game.MessiahNativeActivity;
import com.netease.ntunisdk.base.SdkMgr;
import com.talnora.stubserver.StubServer;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.autologin.AutoLoginFragment;
import com.talnora.tc.modules.home.HomeFragment;
import com.talnora.tc.modules.manage.ManageDialog;
import com.talnora.tc.service.EfunCustomerService;
import com.talnora.tc.ui.PageContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.talnora.tc.TcScreens.*;
import static org.junit.Assert.*;

/** From the start: the game's login, cancel, manager and customer service through UniSDK. */
@RunWith(RobolectricTestRunner.class)
public class GameAccountTest {

    @Test
    public void gameLogsInBacksOutAndOpensManagerAndCustomerService() {
        // TcScreens also starts the server in its static block, but that block runs only when one
        // of its methods is first called, which is after init here.
        StubServer.start();
        MessiahNativeActivity game = Robolectric.buildActivity(MessiahNativeActivity.class).setup().get();
        List<Integer> logins = new ArrayList<>();
        List<Integer> logouts = new ArrayList<>();
        // The test expects code 0 for a completed login and 1 for a cancelled one.
        SdkMgr.getInst().setLoginListener(logins::add, 1);
        SdkMgr.getInst().setLogoutListener(logouts::add, 1);
        SdkMgr.getInst().init(code -> { });
        // Advances the main looper's clock by five seconds so that delayed init work runs, not
        // only tasks already due.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // A non-empty manage-website value from DataHelper is taken as the sign that init's
        // settings have arrived.
        waitFor("switches", () -> !DataHelper.getManageOfficialWebsite(game).isEmpty());

        SdkMgr.getInst().login();
        PageContainer page = openedContainer(game);
        assertTrue(top(page) instanceof HomeFragment);
        ((ViewGroup) view(page, R.id.home_icon_layout)).getChildAt(2).performClick();
        // The account name is "gm" plus the last six digits of nanoTime, zero-padded; 123456789012
        // gives "gm789012", so repeated runs against one server rarely clash.
        type(page, String.format("gm%06d", System.nanoTime() % 1000000), R.id.register_account, R.id.account);
        type(page, "secret1", R.id.register_password, R.id.password);
        click(page, R.id.register_confirm);
        waitFor("loginDone", () -> !logins.isEmpty());
        assertEquals(Integer.valueOf(0), logins.get(0));
        assertTrue(Long.parseLong(SdkMgr.getInst().getLoginUid()) > 0);
        // The session the SDK reports must be the sign that DataHelper stored at login.
        assertEquals(DataHelper.getLoginSign(game), SdkMgr.getInst().getLoginSession());

        SdkMgr.getInst().login();
        PageContainer again = openedContainer(game);
        // With an account already signed in, login opens auto-login. Two backs reach home and then
        // close the container, which reports code 1 as the second login result.
        assertTrue(top(again) instanceof AutoLoginFragment);
        again.onBackPressed();
        assertTrue(top(again) instanceof HomeFragment);
        again.onBackPressed();
        waitFor("cancel", () -> logins.size() == 2);
        assertEquals(Integer.valueOf(1), logins.get(1));

        // Type 0 opens the ManageDialog; type 1 below starts the customer service activity
        // instead.
        SdkMgr.getInst().setPropInt("MANAGER_TYPE", 0);
        SdkMgr.getInst().openManager();
        Dialog manager = dialog();
        assertTrue(manager instanceof ManageDialog);
        clickLabelled(manager.getWindow().getDecorView(), game.getString(R.string.e_twui4_manage_logout));
        waitFor("logoutDone", () -> !logouts.isEmpty());
        assertEquals(Integer.valueOf(0), logouts.get(0));

        SdkMgr.getInst().setPropInt("MANAGER_TYPE", 1);
        SdkMgr.getInst().setPropStr("SERVER_ID", "s3");
        SdkMgr.getInst().openManager();
        // openedContainer has already taken the login intents, so the next started activity is the
        // one openManager just launched.
        Intent cs = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(EfunCustomerService.class.getName(), cs.getComponent().getClassName());
    }
}
