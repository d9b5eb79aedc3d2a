/*
 * Drives voice chat, a failed share and notch detection after Host.start(), and reads what reaches
 * the engine through Host.engine(). ControlMini only answers between StartCCMini and CloseCCMini;
 * outside that window it returns -1 and sends nothing. The cutout checks run against the started
 * activity, and the handler check expects one shared instance on the main looper.
 */
package com.netease.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.netease.messiah.CCChat;
import com.netease.messiah.Social;
import com.netease.ntunisdk.base.utils.cutout.CutoutHuawei;
import com.netease.ntunisdk.base.utils.cutout.CutoutInterface;
import com.netease.ntunisdk.base.utils.cutout.CutoutOppo;
import com.netease.ntunisdk.base.utils.cutout.CutoutVivo;
import com.netease.unisdk.dctool.unisdkdetectmainhandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice chat, a failed share (the share itself: SocialShareTest), and notch detection. */
@RunWith(RobolectricTestRunner.class)
public class VoiceShareTest {
    @Test
    public void voiceChatAnswersReachTheEngine() throws Exception {
        Host.start();
        CCChat cc = CCChat.getInstance();
        // Before StartCCMini, ControlMini returns -1 and the engine receives nothing.
        assertEquals(-1, cc.ControlMini("{\"method\":\"joinRoom\"}", 1));
        assertEquals("", Host.engine());

        assertEquals(0, cc.StartCCMini(false));
        // The callback repeats the method with result 0 and passes the caller's id, 7, back
        // unchanged.
        assertEquals(0, cc.ControlMini("{\"method\":\"joinRoom\",\"room\":12}", 7));
        assertEquals("OnGetJsonDataCallback({\"method\":\"joinRoom\",\"result\":0}, 7)\n", Host.engine());
        // Input that is not JSON still produces a callback, carrying only result -1 and the id 8.
        assertEquals(-1, cc.ControlMini("not json", 8));
        assertEquals("OnGetJsonDataCallback({\"result\":-1}, 8)\n", Host.engine());
        // After the join above, the callback from GetJsonData begins with an onJoinRoom event.
        cc.GetJsonData();
        assertTrue(Host.engine().startsWith("OnGetJsonDataCallback({\"event\":\"onJoinRoom\""));

        assertEquals(0, cc.CloseCCMini());
        assertEquals(-1, cc.ControlMini("{\"method\":\"leaveRoom\"}", 9));
        assertEquals("", Host.engine());
    }

    @Test
    public void failedShareReachesTheEngineAsOne() throws Exception {
        Host.start();
        Social social = Social.getInstance();
        // The YIXIN share app is reported as absent on the Robolectric device.
        assertFalse(social.hasShareApp(Social.SOCIAL_YIXIN));
        // onShareFinished(false) becomes a single NativeOnShareEnd line whose middle value is 1
        // and whose last field is empty.
        social.onShareFinished(false);
        assertEquals("NativeOnShareEnd(10000, 1, )\n", Host.engine());
    }

    @Test
    public void cutoutAnswersOnThisHostAndTheMainHandlerIsOne() throws Exception {
        MessiahNativeActivity a = Host.start();
        // None of the three cutout implementations finds a notch here. Each still returns a size
        // array of two elements and a bounds array of four.
        for (CutoutInterface c : new CutoutInterface[]{new CutoutHuawei(), new CutoutVivo(), new CutoutOppo()}) {
            assertFalse(c.getClass().getSimpleName(), c.hasCutout(a));
            assertEquals(2, c.getCutoutSize().length);
            assertEquals(4, c.getCutoutBounds().length);
        }
        // getInstance must return the same object every time, bound to the main looper.
        assertSame(unisdkdetectmainhandler.getInstance(), unisdkdetectmainhandler.getInstance());
        assertSame(Looper.getMainLooper(), unisdkdetectmainhandler.getInstance().getLooper());
    }
}
