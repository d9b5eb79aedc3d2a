/*
 * Robolectric tests that call MessiahNativeActivity's static device and storage queries the way
 * native code does, each after Host.start() clears the class's per-process caches. The first test
 * checks the orientation, density, memory and device-info answers against shadowed system values.
 * The other two test how the app file directory is chosen, how it is recorded in the
 * messiah_app_file_directory stamp under getFilesDir(), and how the stamp is reused or replaced on
 * a later start.
 */
package com.netease.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

/** Device queries and the app file directory, called as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * The value is a long, so multiples such as 3 * GIB do not overflow int.
     */
    private static final long GIB = 1024L * 1024 * 1024;

    @Test
    public void deviceQueries() throws Exception {
        // The xxhdpi qualifier gives a density of 480 dpi, which the density assertion below
        // expects.
        RuntimeEnvironment.setQualifiers("xxhdpi");
        MessiahNativeActivity a = Host.start();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 3 GiB is 3221225472 bytes, which is more than an int can hold, so the int-returning
        // getAvailableMemory is expected to cap at Integer.MAX_VALUE.
        mi.availMem = 3 * GIB;
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);

        assertEquals(a.getResources().getConfiguration().orientation, MessiahNativeActivity.getScreenOrientation());
        assertEquals(480, MessiahNativeActivity.getDensityDpi());
        assertEquals(Integer.MAX_VALUE, MessiahNativeActivity.getAvailableMemory());
        assertEquals(Build.MODEL, MessiahNativeActivity.getDeviceInfo("model"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), MessiahNativeActivity.getDeviceInfo("sdk_int"));
        // An unknown key gives an empty string, not null.
        assertEquals("", MessiahNativeActivity.getDeviceInfo("no such key"));
    }

    @Test
    public void appFileDirectoryTakesExternalWithOneGiBFree() throws Exception {
        MessiahNativeActivity a = Host.start();
        File ext = a.getExternalFilesDir(null);
        // Registers 2 GiB available on the external files directory as 524288 blocks of 4096
        // bytes, enough for that directory to be chosen over internal storage.
        ShadowStatFs.registerStats(ext, 1 << 20, 1 << 19, (int) (2 * GIB / 4096));

        String dir = MessiahNativeActivity.getAppFileDirectory();
        assertEquals(ext.getPath(), dir);
        // The choice is persisted as plain text in the stamp file, so a later start can read it
        // back.
        assertEquals(dir, read(new File(a.getFilesDir(), "messiah_app_file_directory")));
        // Choosing a directory also creates its LocalData/capture_img subdirectory, which the
        // photo flow writes into.
        assertTrue(new File(dir, "LocalData/capture_img").isDirectory());
        // The free space is reported in KiB: 2 GiB / 1024 = 2097152.
        assertEquals(2 * GIB / 1024, MessiahNativeActivity.getAvailableSize());
    }

    @Test
    public void appFileDirectoryReusesTheStampOnlyWhileItsDirectoryIsThere() throws Exception {
        MessiahNativeActivity a = Host.start();
        File kept = Files.createTempDirectory("kept").toFile();
        write(new File(a.getFilesDir(), "messiah_app_file_directory"), kept.getPath());
        // The stamped directory exists, so it is returned unchanged.
        assertEquals(kept.getPath(), MessiahNativeActivity.getAppFileDirectory());

        // Starting again clears the cached directory and its guard, which forces the stamp to be
        // read again.
        a = Host.start();
        File gone = new File(kept, "gone");
        write(new File(a.getFilesDir(), "messiah_app_file_directory"), gone.getPath());
        String dir = MessiahNativeActivity.getAppFileDirectory();
        // The stamp points at a directory that does not exist, so a different one is chosen and
        // written over the stamp.
        assertFalse(dir.equals(gone.getPath()));
        assertEquals(dir, read(new File(a.getFilesDir(), "messiah_app_file_directory")));

        // With no external files directory either, internal storage takes the stale one's place.
        a = Host.start();
        // With external storage in an unknown state, getExternalFilesDir gives nothing to use.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        write(new File(a.getFilesDir(), "messiah_app_file_directory"), gone.getPath());
        assertEquals(a.getFilesDir().getPath(), MessiahNativeActivity.getAppFileDirectory());
    }

    static String read(File f) throws Exception {
        // Reads the whole file as UTF-8 text.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    static void write(File f, String s) throws Exception {
        // FileWriter truncates the file, so the stamp holds only the given path.
        try (FileWriter w = new FileWriter(f)) {
            w.write(s);
        }
    }
}
