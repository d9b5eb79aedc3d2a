package com.sydelin.platform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.view.WindowManagerGlobal;

import com.netease.game.MessiahNativeActivity;
import com.netease.ntunisdk.base.SdkMgr;
import com.sydelin.platform.entrance.PlatformManager;
import com.sydelin.platform.entrance.impl.OnEfunFloatBtnItemClickLinstener;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.stubserver.StubServer;
import com.talnora.tc.ui.PageContainer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Starts the platform for a role against the stand-in server and waits for its answers. */
public final class PlatformTestSupport {
    private PlatformTestSupport() {
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The program's start, then a new account registered on the login screen (as the player does)
     * and the role set by the game; returns the game's activity.
     */
    public static Activity startAndLogin(String roleId) {
        StubServer.start();
        Activity game = Robolectric.buildActivity(MessiahNativeActivity.class).setup().get();
        // the account screens keep the context of the last configuration read (one per test here)
        com.talnora.core.res.EfunResConfiguration.getGameCode(game);
        SdkMgr.getInst().login();
        await("login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        PageContainer page = Robolectric.buildActivity(PageContainer.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View top = page.getSupportFragmentManager().findFragmentById(com.talnora.tc.R.id.frame_layout).getView();
        ((ViewGroup) top.findViewById(com.talnora.tc.R.id.home_icon_layout)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View register = page.getSupportFragmentManager().findFragmentById(com.talnora.tc.R.id.frame_layout).getView();
        ((EditText) register.findViewById(com.talnora.tc.R.id.register_account).findViewById(com.talnora.tc.R.id.account))
            .setText(String.format("pf%06d", System.nanoTime() % 1000000));
        ((EditText) register.findViewById(com.talnora.tc.R.id.register_password).findViewById(com.talnora.tc.R.id.password))
            .setText("secret1");
        register.findViewById(com.talnora.tc.R.id.register_confirm).performClick();
        await("login", () -> SdkMgr.getInst().hasLogin());
        SdkMgr.getInst().setPropStr("USERINFO_UID", roleId);
        SdkMgr.getInst().setPropStr("USERINFO_HOSTID", "s1");
        SdkMgr.getInst().setPropStr("USERINFO_GRADE", "12");
        SdkMgr.getInst().setPropStr("USERINFO_NAME", "hero");
        return game;
    }

    /** The game shows the float bar after login; waits until the button and the configuration are there. */
    public static void showFloatBar(Activity game) {
        GameToPlatformParamsSaveUtil.getInstanse().setConfigInfos(null);
        SdkMgr.getInst().setFloatBtnVisible(true);
        String uid = SdkMgr.getInst().getPropStr("UIN");
        await("platform configuration", () -> GameToPlatformParamsSaveUtil.getInstanse().getConfigInfos() != null
            && GameToPlatformParamsSaveUtil.getInstanse().getUser() != null
            && uid.equals(GameToPlatformParamsSaveUtil.getInstanse().getUser().getUserInfo().getUid()));
        await("floating button", () -> windowOf("EEEBaseRelativeLayout") != null);
        autoHidden();
    }

    /** The game's start: uid, role and login sign; waits until the button and the configuration are there. */
    public static void start(Activity activity, String uid, OnEfunFloatBtnItemClickLinstener fb) {
        StubServer.start();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("gameCode", "g55");
        params.put("serverCode", "s1");
        params.put("roleId", "r-" + uid);
        params.put("sign", "sign-" + uid);
        params.put("timestamp", "1700000000000");
        params.put("efunLevel", "12");
        params.put("loginType", "efun");
        params.put("fbButtonCallBack", fb);
        GameToPlatformParamsSaveUtil.getInstanse().setConfigInfos(null);
        PlatformManager.getInstance().startPlatform(activity, params);
        await("platform configuration", () -> GameToPlatformParamsSaveUtil.getInstanse().getConfigInfos() != null
            && GameToPlatformParamsSaveUtil.getInstanse().getUser() != null
            && uid.equals(GameToPlatformParamsSaveUtil.getInstanse().getUser().getUserInfo().getUid()));
        await("floating button", () -> windowOf("EEEBaseRelativeLayout") != null);
        autoHidden();
    }

    /** Waits for the button's auto-hide (300 ms after it shows): shrunk and half off the screen's edge. */
    public static void autoHidden() {
        View layout = windowOf("EEEBaseRelativeLayout");
        await("auto-hide", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return ((android.view.WindowManager.LayoutParams) layout.getLayoutParams()).x < 0
                || ((android.view.WindowManager.LayoutParams) layout.getLayoutParams()).x > layout.getRootView().getResources().getDisplayMetrics().widthPixels / 2;
        });
    }

    /** The attached window root whose class has this simple name. */
    public static View windowOf(String simpleName) {
        ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (View v : views) {
            if (v.getClass().getSimpleName().equals(simpleName)) {
                return v;
            }
        }
        return null;
    }
}
