/*
 * Checks the static unpacking helpers of MessiahNativeActivity against the files they write under
 * getAppFileDirectory(). Each test calls Host.start() before the helpers. unzipAssets copies only
 * some top-level folders, and unzipItem copies one named folder. unzipPackageFile puts a single
 * file under LocalData/Patch and tells the engine whether that worked.
 */
package com.netease.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The assets and packages that the engine has unpacked into the app file directory. */
@RunWith(RobolectricTestRunner.class)
public class UnpackTest {
    @Test
    public void unzipAssetsTakesTheListedPrefixesOnly() throws Exception {
        Host.start();
        MessiahNativeActivity.unzipAssets();
        File dir = new File(MessiahNativeActivity.getAppFileDirectory());
        // The version file and the ini are compared byte for byte, so the copy must keep line
        // endings as they are.
        assertEquals("1.0.3.27\n", DeviceTest.read(new File(dir, "Engine/Config/Built.version")));
        assertEquals("[engine]\nrenderer=gles3\n", DeviceTest.read(new File(dir, "Engine/Config/engine.ini")));
        assertEquals("level one\n", DeviceTest.read(new File(dir, "Data/level1.txt")));
        // Files under any other prefix, TotalPackage included, must not be copied by unzipAssets.
        assertFalse(new File(dir, "Extra/readme.txt").exists());
        assertFalse(new File(dir, "TotalPackage/patch1.bin").exists());
    }

    @Test
    public void unzipItemCopiesAFolder() throws Exception {
        Host.start();
        // Only the named folder is copied, with every file in it.
        MessiahNativeActivity.unzipItem("Data");
        File dir = new File(MessiahNativeActivity.getAppFileDirectory());
        assertEquals("level one\n", DeviceTest.read(new File(dir, "Data/level1.txt")));
        assertEquals("level two\n", DeviceTest.read(new File(dir, "Data/level2.txt")));
    }

    @Test
    public void unzipPackageFileGoesToPatchAndTellsTheEngine() throws Exception {
        Host.start();
        MessiahNativeActivity.unzipPackageFile("sub/patch2.bin");
        // A missing name does not throw. It leaves no file behind and is reported with false, in
        // call order after the first report.
        MessiahNativeActivity.unzipPackageFile("sub/missing.bin");
        File dir = new File(MessiahNativeActivity.getAppFileDirectory());
        assertEquals("patch two\n", DeviceTest.read(new File(dir, "LocalData/Patch/sub/patch2.bin")));
        assertFalse(new File(dir, "LocalData/Patch/sub/missing.bin").exists());
        assertEquals("OnFileUnzipped(sub/patch2.bin, true)\nOnFileUnzipped(sub/missing.bin, false)\n", Host.engine());
    }
}
