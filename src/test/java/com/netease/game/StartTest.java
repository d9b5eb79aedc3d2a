/*
 * Launches the main activity under Robolectric with a light sensor registered, then checks what it
 * sends to the engine and to the SDK. Engine output is read with EngineLines.take(), which is
 * called once before setup so the later read holds only lines from this start. Lifecycle
 * forwarding is read from the SDK's log tag. The light reading is pushed through the shadow
 * SensorManager only after setup, once the activity has started.
 */
package com.netease.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.netease.messiah.CCChat;
import com.netease.messiah.Dump;
import com.netease.messiah.Photo;
import com.netease.messiah.Platform;
import com.netease.messiah.Push;
import com.netease.messiah.Social;
import com.netease.ntunisdk.base.SdkMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The start builds the seven modules; the lifecycle and the light reach their ends. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startBuildsModulesAndForwardsLifecycle() {
        // The light sensor has to exist before setup, because getDefaultSensor at the end looks it
        // up to build the event.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        EngineLines.take();
        ActivityController<MessiahNativeActivity> c = Robolectric.buildActivity(MessiahNativeActivity.class).setup();

        String engine = EngineLines.take();
        // Each of the seven classes must appear as its own NativeRegisterClass line, and the
        // closing newline makes the match cover a whole line.
        for (String m : new String[]{"MessiahNativeActivity", "Dump", "Platform", "CCChat", "Photo", "Social", "Push"}) {
            assertTrue(m, engine.contains("NativeRegisterClass(" + m + ")\n"));
        }
        assertEquals("com.netease.ntunisdk.SdkEfun", SdkMgr.getInst().getClass().getName());
        assertNotNull(Dump.getInstance());
        assertNotNull(Platform.instance);
        assertNotNull(CCChat.getInstance());
        assertNotNull(Photo.getInstance());
        assertNotNull(Social.getInstance());
        assertNotNull(Push.getInstance());

        // The log is cleared so the list below holds only the hooks from this cycle. restart()
        // runs start before resume, which is why sdkOnStart follows sdkOnRestart.
        ShadowLog.clear();
        c.pause().stop().restart().resume();
        List<String> hooks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UniSDK efun")) {
            hooks.add(item.msg);
        }
        assertEquals("[sdkOnPause, sdkOnStop, sdkOnRestart, sdkOnStart, sdkOnResume]", hooks.toString());

        // One reading of 120 must reach the engine as exactly one OnIlluminanceChanged line, with
        // the value written as a float.
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_LIGHT), new float[]{120f}).build());
        assertEquals("OnIlluminanceChanged(120.0)\n", EngineLines.take());
    }
}
