/*
 * Hosts a native game library inside a landscape, full-screen activity and bridges it to Android
 * services. Loading the class loads the shared libraries, and onCreate registers with native code,
 * stores the activity in a static field and builds one helper for each subsystem. Lifecycle,
 * result, intent and back-key events are then forwarded to those helpers. The static methods all
 * read that stored activity, so onCreate must run first; they resolve and cache a writable data
 * directory, copy packaged assets into it, report storage, memory and screen figures, request
 * permissions, vibrate, and post patcher dialogs to the UI thread. Light-sensor readings go to the
 * platform helper while the activity is resumed.
 */
package com.netease.game;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.netease.messiah.CCChat;
import com.netease.messiah.Channel;
import com.netease.messiah.Dump;
import com.netease.messiah.Photo;
import com.netease.messiah.Platform;
import com.netease.messiah.Push;
import com.netease.messiah.Social;
import com.netease.messiah.SplashDialog;
import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MessiahNativeActivity extends MessiahNativeActivityBase implements ActivityCompat.OnRequestPermissionsResultCallback, SensorEventListener {
    static private String TAG = "Messiah Native Activity";
    /**
     * Subsystem helpers are static so the static entry points can reach them; each stays null
     * until onCreate constructs and initializes it, and the lifecycle overrides dereference
     * channel without a check.
     */
    private static Channel channel = null;
    private static Dump dump = null;
    private static Platform platform = null;
    private static CCChat ccChat = null;
    private static Photo photo = null;
    private static Social social = null;
    private static Push push = null;
    /**
     * Set in onCreate and read by every static method, so none of them may be called before
     * onCreate has run.
     */
    private static MessiahNativeActivity instance = null;
    /**
     * Lazy cache of the resolved data directory: once the guard is true the directory is not
     * chosen again for the rest of the process, even if storage changes.
     */
    private static boolean appFileDirectoryGuard = false;
    private static String appFileDirectory = "";
    /**
     * Set after the first getDeviceInfo call, so the dictionary is fetched only once, even if that
     * fetch returned null.
     */
    private static boolean deviceInfoGuard = false;
    private static Map<String, String> deviceInfo = null;
    /**
     * Single shared slot for the visible dialog; each code path that shows a new dialog dismisses
     * the one held here first, so at most one of these dialogs is tracked at a time.
     */
    private static AlertDialog alertdialog = null;
	private static SensorManager sensorManager = null;
	private static Sensor illuminanceSensor = null;
    /**
     * One 512 * 1024 = 524288 byte buffer reused by every asset-copy routine instead of allocating
     * one per file.
     */
    private static byte[] unzipbuffer = new byte[512 * 1024];
    /**
     * While false, unzipAssets neither reads nor writes the version stamp, so it extracts the
     * listed assets on every call.
     */
    private static boolean unzipAssetOnce = false;
    /**
     * File names inside the internal files directory: one records the engine version last
     * extracted, the other the chosen data directory.
     */
    private static String UNZIP_ASSET_STAMP = "messiah_unzip_tag";
    private static String APP_FILE_DIRECTORY_STAMP = "messiah_app_file_directory";
    /**
     * Free bytes an app-specific external directory must offer to be accepted at once: 1024 * 1024
     * * 1024 = 1073741824.
     */
    private static long EXPECT_FREE_SPACE = 1024l * 1024l * 1024l; // 1024MB
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_STORAGE = 999;
	private static final int REQUEST_CODE_RECORD_AUDIO = 801;
    private static final int REQUEST_CODE_CAMERA = 802;

    static {
    	// Loaded during class initialization, so the native code exists before onCreate calls
    	// NativeRegisterClass.
    	System.loadLibrary("fmodex");
    	System.loadLibrary("fmodevent");
        System.loadLibrary("Game");
    }
    /**
     * Request code passed to Platform by requestPermission when the permission is already held.
     */
    private static final int REQUEST_RECORDING = 0;

    /**
     * Implemented in the loaded native libraries; onCreate calls it once before publishing the
     * activity.
     */
    public static native void NativeRegisterClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "MessiahNativeActivity onCreate");
        super.onCreate(savedInstanceState);

        // Native registration runs before instance is set and before any helper exists.
        NativeRegisterClass();
        instance = this;

        // Keeps the screen awake, fixes landscape (either side, by sensor) and hides system bars
        // before the helpers start.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setNavigationBarVisibility();

        // Channel gets a preinitialize step before initialize; the other helpers are each
        // constructed with this activity and then initialized, in this order.
        channel = new Channel(this);
        channel.preinitialize();
        channel.initialize();
        dump = new Dump(this);
        dump.initialize();
        platform = new Platform(this);
        platform.initialize();
        ccChat = new CCChat(this);
        ccChat.initialize();
        photo = new Photo(this);
        photo.initialize();
        social = new Social(this);
        social.initialize();
        push = new Push(this);
        push.initialize();

        // The light sensor found here is registered in onResume and unregistered in onPause.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        illuminanceSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    /**
     * Returns a Configuration orientation constant such as ORIENTATION_LANDSCAPE.
     */
    static int getScreenOrientation() {
        return instance.getResources().getConfiguration().orientation;
    }

    /**
     * The first call fetches the whole dictionary from the dump helper; later calls only look up
     * the cache. A missing key, a null value or a null dictionary all yield "".
     */
    static String getDeviceInfo(String key) {
        if(!deviceInfoGuard) {
            deviceInfo = dump.getDeviceInfoDict();
            deviceInfoGuard = true;
        }
        String ret = "";
        if(deviceInfo != null && deviceInfo.containsKey(key) && deviceInfo.get(key) != null)
            ret = deviceInfo.get(key);
        return ret;
    }

    /**
     * First call chooses the directory and hands it to Photo.initPath; later calls return the
     * cached string.
     */
    static String getAppFileDirectory() {
        if(!appFileDirectoryGuard) {
            appFileDirectory = instance.locateAppFileDirectory();
            appFileDirectoryGuard = true;
            Photo.initPath(appFileDirectory);
        }
        return appFileDirectory;
    }

    /**
     * Reads the default display's density bucket in dots per inch, for example 480 on an xxhdpi
     * screen.
     */
    static int getDensityDpi() {
        DisplayMetrics dm = new DisplayMetrics();
        instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int ddpi = dm.densityDpi;
        Log.d(TAG,  "MessiahNativeActivity.getDensityDpi: " + String.valueOf(ddpi));
        return ddpi;
    }

    /**
     * Resolves the data directory the same way getAppFileDirectory does, then returns its free
     * space in KiB, truncated to int. Example: 5368709120 free bytes / 1024 = 5242880.
     */
    static int getAvailableSize() {
        if(!appFileDirectoryGuard) {
            appFileDirectory = instance.locateAppFileDirectory();
            appFileDirectoryGuard = true;
            Photo.initPath(appFileDirectory);
        }

        long size = instance.getVolumeSize(appFileDirectory);
        Log.d(TAG,  "MessiahNativeActivity.getAvailableSize: " + String.valueOf(size) + " " + appFileDirectory);
        int ret = (int)(size / 1024);
        Log.d(TAG,  "MessiahNativeActivity.getAvailableSize: " + String.valueOf(ret) + "K " + appFileDirectory);
        return ret;
    }
    /**
     * availMem is a long; values above Integer.MAX_VALUE are clamped, so 3221225472 bytes free
     * returns 2147483647.
     */
    static int getAvailableMemory() {
        ActivityManager am = (ActivityManager)instance.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        int ms = (int)Math.min(mi.availMem, Integer.MAX_VALUE);
        Log.d(TAG,  "MessiahNativeActivity.getAvailableMemory: " + String.valueOf(ms));
        return ms;
    }

    /**
     * Reads the installed package file as a zip and copies every entry whose name starts with
     * "assets/" plus any listed prefix into the data directory. The match is a plain string
     * prefix, so "Engine" also matches "assets/EngineX/...". Any IOException ends the whole batch
     * silently, leaving files copied so far in place.
     */
    static void unzipBatch(ArrayList<String> batchPaths) {
        String appFileDirectory = getAppFileDirectory();

        String packagePath = instance.getPackageResourcePath();
        try (ZipFile zf = new ZipFile(packagePath)) {
            Enumeration<?> entries = zf.entries();
            while(entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry)entries.nextElement();
                String entryName = zipEntry.getName();
                boolean bFound = false;
                // The loop stops at the first matching prefix, so an entry is copied once even if
                // several prefixes match it.
                for(String path: batchPaths) {
                    if(entryName.startsWith("assets/" + path)) {
                        bFound = true;
                        break;
                    }
                }
                if(bFound) {
                    // Strips only "assets", keeping the slash: "assets/Engine/a.pak" becomes
                    // "/Engine/a.pak" and the target is dir + "//Engine/a.pak", which File
                    // resolves to dir/Engine/a.pak.
                    String fpath = entryName.substring("assets".length());
                    byte[] buffer = unzipbuffer;
                    if(zipEntry.isDirectory()) {
                        File file = new File(appFileDirectory + '/' + fpath);
                        if(!file.exists())
                            file.mkdirs();
                        continue;
                    } else {
                        InputStream in = zf.getInputStream(zipEntry);
                        File file = new File(appFileDirectory + '/' + fpath);
                        // Parent directories are created because zip entries for files can appear
                        // without their directory entries.
                        if(!file.getParentFile().exists())
                            file.getParentFile().mkdirs();
                        if(!file.exists())
                            file.createNewFile();

                        // FileOutputStream truncates an existing file, so a file from an earlier
                        // run is overwritten in full.
                        try (OutputStream os = new FileOutputStream(file)) {
                            int count;
                            while((count = in.read(buffer)) > 0) {
                                os.write(buffer, 0, count);
                            }
                        }
                        in.close();
                    }
                }
            }
        }
        catch(IOException e) {
        }
    }

    /**
     * Extracts the prefixes listed in the asset "assets.lst", one per line, through unzipBatch.
     * When the stamp check is on, a stamp whose first line equals the first line of
     * "Engine/Config/Built.version" skips the extraction, and after a successful extraction the
     * stamp is rewritten.
     */
    static void unzipAssets() {
        AssetManager manager = instance.getAssets();
        String engineVersion = "";
        try {
            InputStream instream = manager.open("Engine/Config/Built.version");
            BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
            engineVersion = reader.readLine();
            reader.close();
        }
        catch(IOException e) {
        }

        boolean needunzip = true;
        if(unzipAssetOnce) {
            String datapath = instance.getFilesDir().getPath();
            try {
                FileReader reader = new FileReader(datapath + '/' + UNZIP_ASSET_STAMP);
                try {
                    BufferedReader br = new BufferedReader(reader);
                    String tmp = br.readLine();
                    Log.d(TAG, "before unzip assets " + tmp);
                    if(tmp.equals(engineVersion))
                        needunzip = false;
                    br.close();
                }
                catch(IOException e) {
                }
            }
            catch(FileNotFoundException e) {
            }
        }
        // needunzip stays true when the check is off, the stamp is missing or unreadable, or the
        // versions differ.
        if(!needunzip) {
            Log.d(TAG, "No need to unzip assets");
        }
        else {
            try {
                InputStream instream = manager.open("assets.lst");
                ArrayList<String> paths = new ArrayList<String>();
                Scanner scanner = new Scanner(instream, "UTF-8");
                while(scanner.hasNextLine()) {
                    String path = scanner.nextLine();
                    paths.add(path);
                }
                scanner.close();
                unzipBatch(paths);
            }catch(IOException e) {
                // If the list cannot be read, nothing is extracted and no stamp is written, so the
                // next call tries again.
                return;
            }

            if(unzipAssetOnce) {
                Log.d(TAG, "assets unzipped.");
                String datapath = instance.getFilesDir().getPath();
                File file = new File(datapath, UNZIP_ASSET_STAMP);
                FileWriter writer;
                try {
                    writer = new FileWriter(file);
                    // With no engine version the stamp holds its own file name, which never equals
                    // "", so extraction repeats on every launch.
                    if(engineVersion.equals(""))
                        writer.write(UNZIP_ASSET_STAMP);
                    else
                        writer.write(engineVersion);
                    writer.close();
                }
                catch(IOException e) {
                    Log.d(TAG, "exception when unzip assets");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Walks an asset path depth first: a path that lists no children is copied as a file,
     * otherwise each child is visited. Example: "Engine" lists "Config", which lists
     * "Built.version", which is copied. A listing error stops that branch silently.
     */
    static void unzipItem(String path) {
        AssetManager manager = instance.getAssets();
        try {
            String[] files = manager.list(path);
            if(files.length == 0) {
                unzipFile(path);
            }else {
                for(String file: files)
                    unzipItem(path + "/" + file);
            }
        }catch(IOException e) {
        }

    }

    /**
     * Copies one asset to the same relative path under the data directory, deleting any old file
     * first; an IOException, such as the path naming an empty asset directory, leaves nothing
     * written and reports nothing.
     */
    static void unzipFile(String path) {
        AssetManager manager = instance.getAssets();
        byte[] buf;
        try (InputStream instream = manager.open(path)) {
            File file = new File(getAppFileDirectory() + "/" + path);
            if(file.exists())
                file.delete();
            if(!file.getParentFile().exists())
                file.getParentFile().mkdirs();

            try (OutputStream otstream = new FileOutputStream (file)) {
                buf = unzipbuffer;

                int len;
                while ((len = instream.read(buf)) > 0) {
                    otstream.write(buf, 0, len);
                }
            }
        }catch(IOException e) {
        }
    }

    /**
     * Copies "TotalPackage/<path>" from the assets to "<data dir>/LocalData/Patch/<path>".
     * Platform.OnFileUnzipped is called exactly once per call: false if opening, writing or
     * closing failed, true otherwise.
     */
    static void unzipPackageFile(String path) {
        AssetManager manager = instance.getAssets();
        try (InputStream instream = manager.open("TotalPackage/" + path)) {
            File file = new File(getAppFileDirectory() + "/LocalData/Patch/" + path);
            if(file.exists())
                file.delete();
            if(!file.getParentFile().exists())
                file.getParentFile().mkdirs();

            try (OutputStream otstream = new FileOutputStream (file)) {
                byte[] buf = unzipbuffer;

                int len;
                while ((len = instream.read(buf)) > 0) {
                    otstream.write(buf, 0, len);
                }
            }
        }catch(IOException e) {
            Platform.OnFileUnzipped(path, false);
            return;
        }

        Platform.OnFileUnzipped(path, true);
    }

    /**
     * Hides the status and navigation bars and lays content under them; immersive sticky is added
     * only on API 19 and later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setNavigationBarVisibility() {
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // The flags are reapplied on resume and on regaining focus because the system can clear
        // them while the app is away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)flag |=View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    /**
     * Chooses, in order: internal storage if removable external storage is not mounted; the
     * recorded path if it is still a writable directory; the app-specific external directory if it
     * has at least 1 GiB free; otherwise the mounted, writable volume with the most free space,
     * against a baseline of the external directory or internal storage. Every new choice is
     * recorded in the stamp file.
     */
    private String locateAppFileDirectory() {
        String datapath = getFilesDir().getPath();
        String path = datapath; //just in case there's no external storage or no enough storage available
        if(Environment.isExternalStorageRemovable()) {
            if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                recordAppFileDirectory(datapath, path);
                return path;
            }
        }
        try {
            FileReader reader = new FileReader(datapath + '/' + APP_FILE_DIRECTORY_STAMP);
            try {
                BufferedReader br = new BufferedReader(reader);
                path = br.readLine();
                br.close();
            }
            catch(IOException e) {
                path = null;
            }
        }
        catch(FileNotFoundException e) {
            path = null;
        }

        // The recorded path is reused only while it exists, is a directory and is writable.
        if(path != null) {
            File f = new File(path);
            if(f != null && f.exists() && f.isDirectory() && f.canWrite()) {
                Log.d(TAG, "locateAppFileDirectory, path from file: " + path);
                return path;
            }
        }
        // With no usable record, the choice starts again from internal storage.
        path = datapath;

        File externalFile = getExternalFilesDir(null);
        if(externalFile == null || externalFile.canWrite() == false) {
            //file == null means the storage is not ready or there's no enough space for file
            //file.canWrite() == false means there's no permission to WRITE_EXTERNAL_STORAGE
        }
        else {
            // If this directory lacks 1 GiB free, path keeps it anyway and it becomes the baseline
            // the volume scan must beat.
            path = externalFile.getPath();
            if(getVolumeSize(path) >= EXPECT_FREE_SPACE) {
                recordAppFileDirectory(datapath, path);
                return path;
            }
        }

        long currMaxSize = getVolumeSize(path);
        StorageManager sm = (StorageManager)getSystemService(STORAGE_SERVICE);
        Method method_getVolumePaths;
        Method method_getVolumeState;
        try {
            // These StorageManager methods are looked up by reflection; if either is missing the
            // current path is kept and recorded.
            method_getVolumePaths = sm.getClass().getMethod("getVolumePaths");
            method_getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
        }
        catch (NoSuchMethodException e ) {
            recordAppFileDirectory(datapath, path);
            return path;
        }
        try {
            if (method_getVolumePaths != null && method_getVolumeState != null) {
                String paths[] = (String[]) method_getVolumePaths.invoke(sm);
                for (int i=0; i<paths.length; i++) {
                    Log.d(TAG, "locateAppFileDirectory, iterate volume: " + paths[i]);
                    String status = (String)method_getVolumeState.invoke(sm, paths[i]);
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        long volumesize = getVolumeSize(paths[i]);
                        Log.d(TAG, "locateAppFileDirectory, volume size: " + String.valueOf(volumesize));
                        // A volume must have strictly more free space than the best so far.
                        // Example: baseline 800 MB, volume A 2 GB is chosen, volume B 1.5 GB is
                        // skipped.
                        if (volumesize > currMaxSize) {
                            File dir = new File(paths[i]);
                            if(dir.canWrite()) {
                                // A subdirectory named after the package is created on the volume
                                // root, and its path becomes the candidate.
                                File subdir = new File(dir, getPackageName());
                                subdir.mkdirs();
                                path = subdir.getPath();
                                currMaxSize = volumesize;
                                Log.d(TAG, "locateAppFileDirectory, create directory: " + path);
                            }

                        }
                    }
                }
            }
        }catch (Exception e) {
        }
        recordAppFileDirectory(datapath, path);
        return path;
    }

    /**
     * Overwrites the stamp with the chosen path; a write failure is only logged, so the next
     * launch selects again.
     */
    private void recordAppFileDirectory(String datapath, String path) {
        File file = new File(datapath, APP_FILE_DIRECTORY_STAMP);
        FileWriter writer;
        try {
            writer = new FileWriter(file);
            writer.write(path);
            writer.close();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares free bytes on the primary external storage with size; any StatFs error leaves 0
     * free, so the answer is false unless size is 0 or less.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean checkExternalStorageEnough(long size) {
        long bytesAvailable = 0;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bytesAvailable = stat.getAvailableBlocksLong () * stat.getBlockSizeLong();
            }
            else {
                bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            }

        } catch(Exception e) {
        }
        if(bytesAvailable >= size)
            return true;
        else
            return false;
    }

    /**
     * Returns available, not total, bytes of the filesystem holding path, or 0 if StatFs fails.
     * Before API 18 the int block count is cast to long so 1000000 blocks * 4096 bytes =
     * 4096000000 does not overflow.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private long getVolumeSize(String path) {
        long size = 0;

        try {
            StatFs stat = new StatFs(path);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                size = stat.getAvailableBlocksLong () * stat.getBlockSizeLong();
            }
            else {
                size = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            }
        } catch(Exception e) {
        }
        return size;
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "native activity onPause");
        super.onPause();
        channel.OnPause();
        UnisdkNtGmBridge.ntOnPause();
		// Unregistering here pairs with registering in onResume, so light readings arrive only
		// while the activity is resumed.
		sensorManager.unregisterListener(this);
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "native activity onStart");
        super.onStart();
        channel.onStart();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "native activity onRestart");
        super.onRestart();
        channel.onRestart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "native activity onStop");
        super.onStop();
        channel.onStop();
    }


    @Override
    protected void onDestroy() {
        Log.d(TAG, "native activity onDestroy");
        // Ends the process, so all the static state above is discarded together with the activity.
        System.exit(0);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "native activity onResume");
        super.onResume();
        channel.onResume();
        setNavigationBarVisibility();
		sensorManager.registerListener(this, illuminanceSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "native activity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Photo sees the result first; only when it returns false do channel and the bridge
        // receive it.
        if(!photo.onActivityResult(requestCode, resultCode, data)) {
            channel.onActivityResult(requestCode, resultCode, data);
            UnisdkNtGmBridge.ntOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "native activity onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        channel.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            setNavigationBarVisibility(); //when notification-bar is touched down, navigation-bar on-screen
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        Log.d(TAG, "native activity onConfigurationChanged");
        super.onConfigurationChanged(config);
        // The splash dialog is adjusted only when the new orientation is landscape.
        channel.onConfigurationChanged(config);
        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SplashDialog.onConfigurationChanged(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "native activity onNewIntent");
        super.onNewIntent(intent);
        channel.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "native activity onSaveInstanceState");
        super.onSaveInstanceState(outState);
        channel.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "native activity onBackPressed");
        super.onBackPressed();
        channel.onBackPressed();
    }


	/**
	 * Each request asks for one permission, so only grantResults[0] is checked; an empty array
	 * counts as denied. Every denial dialog replaces the shared one and cannot be closed by
	 * touching outside it.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.i(TAG,
				String.format("onRequestPermissionsResult code:%d", requestCode));
		switch (requestCode) {
        case REQUEST_CODE_STORAGE:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG,
                        String.format("request permission WRITE_EXTERNAL_STORAGE success"));
            } else {
                // For storage, a denial with no rationale to show only logs and returns; otherwise
                // the positive button requests the permission again.
                boolean isTip = ActivityCompat.shouldShowRequestPermissionRationale(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(!isTip) {
                    Log.i(TAG,
                            String.format("request permission WRITE_EXTERNAL_STORAGE fail"));
                    return;
                }
                if (alertdialog != null)
                    alertdialog.dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                alertDialogBuilder.setPositiveButton("开启权限", new DialogInterface.OnClickListener() {// 定义按钮事件
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(instance,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
                    }
                });
                alertDialogBuilder.setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {// 定义按钮事件
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
				alertDialogBuilder.setMessage(channel.STORAGE_DESC);
				alertdialog = alertDialogBuilder.create();
				alertdialog.setCanceledOnTouchOutside(false);
				alertdialog.show();
            }
            break;
        case REQUEST_CODE_RECORD_AUDIO:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.i(TAG,
						String.format("request permission RECORD_AUDIO success"));
			} else {
				// isTip is read when the button is clicked: true asks again, false opens this
				// app's system settings page with request code 666, since a new request would not
				// show a prompt.
				boolean isTip = ActivityCompat.shouldShowRequestPermissionRationale(
						instance, Manifest.permission.RECORD_AUDIO);
				if (alertdialog != null)
					alertdialog.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						instance, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				alertDialogBuilder.setPositiveButton(channel.PERMISSION_OK, // 设置确定按钮
						new DialogInterface.OnClickListener() {// 定义按钮事件
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (isTip) {
									ActivityCompat.requestPermissions(instance,
											new String[] { Manifest.permission.RECORD_AUDIO },
											REQUEST_CODE_RECORD_AUDIO);
								} else {
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.parse("package:"
											+ instance.getPackageName());
									intent.setData(uri);
									instance.startActivityForResult(intent, 666);
								}
							}
						});
				alertDialogBuilder.setNegativeButton(channel.PERMISSION_CANCEL, // 设置取消按钮
						new DialogInterface.OnClickListener() {// 定义按钮事件
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				alertDialogBuilder.setMessage(channel.RECORD_AUDIO_DESC);
				alertdialog = alertDialogBuilder.create();
				alertdialog.setCanceledOnTouchOutside(false);
				alertdialog.show();
			}
			break;
		case REQUEST_CODE_CAMERA:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.i(TAG, String.format("request permission CAMERA success"));
			} else {
				boolean isTip = ActivityCompat.shouldShowRequestPermissionRationale(
						instance, Manifest.permission.CAMERA);
				if (alertdialog != null)
					alertdialog.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						instance, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				alertDialogBuilder.setPositiveButton(channel.PERMISSION_OK, // 设置确定按钮
						new DialogInterface.OnClickListener() {// 定义按钮事件
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (isTip) {
									ActivityCompat.requestPermissions(instance,
											new String[] { Manifest.permission.CAMERA },
											REQUEST_CODE_CAMERA);
								} else {
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.parse("package:"
											+ instance.getPackageName());
									intent.setData(uri);
									instance.startActivityForResult(intent, 666);
								}
							}
						});
				alertDialogBuilder.setNegativeButton(channel.PERMISSION_CANCEL, // 设置取消按钮
						new DialogInterface.OnClickListener() {// 定义按钮事件
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				alertDialogBuilder.setMessage(channel.CAMERA_DESC);
				alertdialog = alertDialogBuilder.create();
				alertdialog.setCanceledOnTouchOutside(false);
				alertdialog.show();
			}
			break;
		}
	}

    /**
     * Has the shape of a View click handler and forwards the tap to the platform's patch-repair
     * callback.
     */
    public void onClickPatchRepair(View v) {
        Log.d(TAG, "onClickPatchRepair");
        Platform.OnPatcherRepair();
    }

    /**
     * Only the key "RECORD" is handled; any other key does nothing. Both rationale branches make
     * the same request, whose answer arrives in onRequestPermissionsResult; if the permission is
     * already held, Platform is told at once with REQUEST_RECORDING.
     */
    static void requestPermission(String key){
    	if (key.equals("RECORD")) {
			String permission = Manifest.permission.RECORD_AUDIO;
			int requestCode = REQUEST_CODE_RECORD_AUDIO;
			if (ActivityCompat.checkSelfPermission(instance, permission) != PackageManager.PERMISSION_GRANTED) {
				Log.d(TAG, "native activity request CameraPermission: not PERMISSION_GRANTED");
				if (ActivityCompat.shouldShowRequestPermissionRationale(
						instance, permission)) {
					Log.d(TAG,
							"native activity shouldShowRequestPermissionRationale: YES");
					ActivityCompat.requestPermissions(instance, new String[] { permission },
							requestCode);
				} else {
					Log.d(TAG,
							"native activity shouldShowRequestPermissionRationale: NO");
					ActivityCompat.requestPermissions(instance, new String[] { permission },
							requestCode);
				}
			} else {
				Platform.OnRequestPermissionsResult(permission,
						REQUEST_RECORDING);
				Log.d(TAG, "native activity requestCameraPermission: PERMISSION_GRANTED");

			}
		}
    }

    /**
     * Dialogs must be built on the UI thread, so these entry points post runnables carrying their
     * arguments and return immediately.
     */
    static void showPatcherHint(String tip, String progress) {
        instance.runOnUiThread(new ShowPathcerHintRunnable(tip, progress));
    }

    static void showPatcherAlert(String message, String title) {
        instance.runOnUiThread(new ShowPathcerAlertRunnable(message, title));
    }

    /**
     * Dismisses and clears the shared dialog slot on the UI thread; does nothing if no dialog is
     * held.
     */
    static void closePatcherAlert() {
        instance.runOnUiThread(new Runnable() {
            @Override @SuppressWarnings("deprecation")
            public void run() {
                if(alertdialog != null){
                    alertdialog.dismiss();
                    alertdialog = null;
                }
            }
        });
    }

    static void showPatcherRepair(String tip) {
        instance.runOnUiThread(new ShowPathcerRepairRunnable(tip));
    }

    /**
     * Takes space-separated durations in milliseconds in Android's pattern order, starting with a
     * delay: "0 200 100 300" waits 0, vibrates 200, pauses 100, vibrates 300, and -1 means no
     * repeat. Any unparsable value, including an empty string, skips vibration silently.
     */
    static void vibrate(String param) {
        try {
            String[] args = param.split(" ");
            if (args.length >= 1) {
                Vibrator vibrator = (Vibrator) instance.getSystemService(VIBRATOR_SERVICE);
                long[] pattern = new long[args.length];
                for (int i = 0; i < args.length; i++) {
                    pattern[i] = Long.parseLong(args[i]);
                }
                vibrator.vibrate(pattern, -1);
            }
        } catch (Exception e) {
        }
    }


    @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}  
    @Override  
	public void onSensorChanged(SensorEvent event) {
		// For a light sensor values[0] is the illuminance in lux.
		if(event.sensor == illuminanceSensor){  
			platform.setIlluminance(event.values[0]);
        }  
	}

    /**
     * Carries the tip to the UI thread for SplashDialog.showPatcherRepair.
     */
    public static class ShowPathcerRepairRunnable implements Runnable {
        String _tip;
        public ShowPathcerRepairRunnable( String tip ) {
            _tip = tip;
        }

        @Override
        public void run() {
            SplashDialog.showPatcherRepair(_tip);
        }
    }

    /**
     * Replaces any shared dialog with an OK/Cancel alert whose buttons report 1 or 0 to
     * Platform.OnPatcherAlert; it is stored in the shared slot so closePatcherAlert can dismiss
     * it.
     */
    @SuppressWarnings("deprecation")
    public static class ShowPathcerAlertRunnable implements Runnable {
        String _msg;
        String _title;
        public ShowPathcerAlertRunnable( String message, String title ) {
            _msg = message;
            _title = title;
        }

        @Override
        public void run() {
            if(alertdialog != null) {
                alertdialog.dismiss();
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Platform.OnPatcherAlert(1);
                }
            });

            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Platform.OnPatcherAlert(0);
                }
            });
            alertDialogBuilder.setMessage(_msg)
                              .setTitle(_title);
            alertdialog = alertDialogBuilder.create();
            alertdialog.setCanceledOnTouchOutside(false);
            alertdialog.show();
        }
    }

    /**
     * Carries tip and progress text to the UI thread for SplashDialog.showPatcherHint.
     */
    @SuppressWarnings("deprecation")
    public static class ShowPathcerHintRunnable implements Runnable {
        String _tip, _progress;
        public ShowPathcerHintRunnable( String tip, String progress ) {
            _tip = tip;
            _progress = progress;
        }

        @Override
        public void run() {
            SplashDialog.showPatcherHint(_tip, _progress);
        }
    }
}
