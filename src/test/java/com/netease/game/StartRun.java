/*
 * Runs the game host in Robolectric rather than checking results, printing the framework log and
 * progress lines to standard output. It adds a light sensor before the activity is set up, starts
 * it, reports the UniSDK channel and the app file directory, sends one light reading, then pauses
 * and resumes the activity.
 */
package com.netease.game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.netease.ntunisdk.base.SdkMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start (mvn test-compile exec:exec@start): starts the game host with the engine
 * stand-in, then pauses and resumes it, printing the log and the engine's lines as they come.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void start() {
        // This routes Android log output to standard output, so it appears alongside the printed
        // progress lines.
        ShadowLog.stream = System.out;
        System.out.println("start: MessiahNativeActivity, engine stand-in " + System.getProperty("java.library.path"));
        ActivityController<MessiahNativeActivity> c = Robolectric.buildActivity(MessiahNativeActivity.class);
        SensorManager sm = (SensorManager) c.get().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before setup, so the activity can find it when it looks for a light
        // sensor during startup.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        c.setup();
        System.out.println("start: UniSDK channel " + SdkMgr.getInst().getChannel()
                + ", app file directory " + MessiahNativeActivity.getAppFileDirectory());
        // One reading of 250 is delivered to whatever listeners the activity registered.
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_LIGHT), new float[]{250f}).build());
        System.out.println("start: pause");
        c.pause();
        System.out.println("start: resume");
        c.resume();
        System.out.println("start: done");
    }
}
