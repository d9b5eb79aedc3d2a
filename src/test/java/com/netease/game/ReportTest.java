/*
 * Tests that reports reach the report server run by StubServer. Each report is read from
 * HostEndpoints as a map of its upload fields, including the uploaded file's content under "file".
 * System properties set the server address and the engine's project, app key, version and script
 * stack before the host starts. Script errors and identified "other" reports go through Dump, and
 * a Java crash goes through the default uncaught-exception handler. Uploads happen off the test
 * thread, so next() polls for the report with a given index.
 */
package com.netease.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.netease.messiah.Dump;
import com.talnora.stubserver.HostEndpoints;
import com.talnora.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The engine's script errors and other reports, and a Java crash, reach the report server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Test
    public void reportsReachTheServerWithTheirParamsAndFile() throws Exception {
        StubServer.start();
        // These properties must be set before Host.start, so the host sees them while it starts.
        System.setProperty("crashhandler.server", "http://127.0.0.1:" + StubServer.PORT);
        System.setProperty("engine.project", "g55");
        System.setProperty("engine.appkey", "key-7");
        System.setProperty("engine.version", "1.0.3.27");
        System.setProperty("engine.stack", "main.lua:12 in update");
        Host.start();
        Dump dump = Dump.getInstance();
        // The server keeps reports from earlier runs, so reports are counted from the current
        // size.
        int before = HostEndpoints.reports().size();

        dump.setEntityParam("role", "r1");
        dump.setResVersion("res-5");
        dump.postScriptError("main.py", "Traceback: boom");
        Map<String, String> r = next(before);
        assertEquals("g55", r.get("project"));
        assertEquals("key-7", r.get("appkey"));
        assertEquals("1.0.3.27", r.get("engine_version"));
        assertEquals("res-5", r.get("res_version"));
        assertEquals("r1", r.get("role"));
        assertEquals("SCRIPT", r.get("error_type"));
        // The file name is the script name with ".script" appended, and the error text is the
        // uploaded file.
        assertEquals("main.py.script", r.get("file_name"));
        assertEquals("Traceback: boom", r.get("file"));

        dump.postOtherWithIdentifier("id-9", "slow frame");
        r = next(before + 1);
        assertEquals("OTHER", r.get("error_type"));
        assertEquals("id-9", r.get("identify"));
        // Reports of this kind use the identifier both as "identify" and as the base of the file
        // name.
        assertEquals("id-9.other", r.get("file_name"));

        // The default handler is called directly, just as an uncaught exception on this thread
        // would call it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash here"));
        r = next(before + 2);
        assertEquals("JAVA", r.get("error_type"));
        assertTrue(r.get("java_stack").contains("IllegalStateException: crash here"));
        assertEquals(r.get("crash_id") + ".stack", r.get("file_name"));
        // A Java crash uploads the script stack from engine.stack as its file, named after the
        // report's crash_id.
        assertEquals("main.lua:12 in update", r.get("file"));

        assertEquals(Build.MODEL, new JSONObject(dump.getDeviceInfo()).getString("model"));
    }

    /** The report number n (from 0), waiting for the upload thread. */
    private static Map<String, String> next(int n) throws Exception {
        Host.engine();
        // The loop waits up to 100 polls of 50 ms, five seconds in total, and then reads the
        // report anyway.
        for (int i = 0; i < 100 && HostEndpoints.reports().size() <= n; i++) {
            Thread.sleep(50);
        }
        return HostEndpoints.reports().get(n);
    }
}
