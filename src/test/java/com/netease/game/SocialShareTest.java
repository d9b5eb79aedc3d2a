/*
 * Shares to a friend through Social's facebook channel against a running StubServer and checks
 * that the native side is told the share ended. The activity is started directly rather than
 * through Host.start(), so its per-process caches are not cleared first.
 */
package com.netease.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.messiah.Social;
import com.talnora.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A share the engine starts through Social ends in the engine's NativeOnShareEnd. */
@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {

    @Test
    public void shareToFriendEndsInNativeOnShareEnd() {
        StubServer.start();
        Robolectric.buildActivity(MessiahNativeActivity.class).setup();
        // This discards the lines printed during startup, so only the share's lines are checked.
        EngineLines.take();
        Social.getInstance().shareToFriend(Social.SOCAIL_FACEBOOK, "Score", "I scored 300", "", "",
                "http://127.0.0.1/game", false);
        // The share ends through work posted to the main looper, which must be drained before the
        // lines are read.
        shadowOf(Looper.getMainLooper()).idle();
        String lines = EngineLines.take();
        // The printed lines serve as the failure message, showing what was seen instead.
        assertTrue(lines, lines.contains("NativeOnShareEnd(10000, 0, )"));
    }
}
