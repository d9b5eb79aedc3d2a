package com.sydelin.platform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.sydelin.platform.entrance.PlatformManager;
import com.sydelin.platform.entrance.impl.OnEfunFloatBtnItemClickLinstener;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.stubserver.StubServer;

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
