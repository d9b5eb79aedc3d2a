package com.talnora.google;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.game.MessiahNativeActivity;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.talnora.stubserver.StubServer;
import com.talnora.tc.R;
import com.talnora.tc.ui.PageContainer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helper: starts the program and acts as the game (UniSDK calls) and the player (login screen). */
final class PushGame {
    private static int serial;

    static {
        StubServer.start();
    }

    static Activity start() {
        return Robolectric.buildActivity(MessiahNativeActivity.class).setup().get();
    }

    static SdkBase sdk() {
        return SdkMgr.getInst();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server answers come on worker threads). */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /** The game inits UniSDK and logs in; the player registers a new account on the login screen. */
    static String initAndLogin(Activity host) {
        init();
        sdk().login();
        Intent intent = shadowOf(host).getNextStartedActivity();
        PageContainer page = Robolectric.buildActivity(PageContainer.class, intent).setup().get();
        idle();
        ((ViewGroup) top(page).findViewById(R.id.home_icon_layout)).getChildAt(2).performClick();
        idle();
        String name = String.format("push%06d%d", System.nanoTime() % 1000000, serial++);
        ((EditText) top(page).findViewById(R.id.register_account).findViewById(R.id.account)).setText(name);
        ((EditText) top(page).findViewById(R.id.register_password).findViewById(R.id.password)).setText("secret1");
        top(page).findViewById(R.id.register_confirm).performClick();
        await(() -> sdk().hasLogin());
        return sdk().getLoginUid();
    }

    /** The game inits UniSDK (SDK init: domains, switches, push). */
    static void init() {
        boolean[] inited = new boolean[1];
        sdk().init(code -> inited[0] = true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        await(() -> inited[0]);
    }

    private static View top(PageContainer page) {
        Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        return f.getView();
    }
}
