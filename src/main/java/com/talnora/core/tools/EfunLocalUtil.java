/*
 * Static readers of device and app details, each giving text and turning nothing from the system
 * into "". getLocalMacAddress falls back to getLocalAndroidId when no real MAC is available. The
 * other readers stand alone.
 */
package com.talnora.core.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Facts about this device and app; "" where the system gives nothing. */
public class EfunLocalUtil {

    /**
     * The fixed address that newer Android versions report in place of the real Wi-Fi MAC. It is
     * treated as no MAC.
     */
    private static final String NO_MAC = "02:00:00:00:00:00";

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    /** The Wi-Fi MAC; where the system hides it, the Android id stands for the device. */
    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress(Context context) {
        String mac = null;
        try {
            // Any runtime failure in this lookup leaves mac null, which leads to the fallback
            // below.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (RuntimeException e) {
            EfunLogUtil.logE("getLocalMacAddress: " + e);
        }
        // Null, "" and the placeholder all fall back, so "02:00:00:00:00:00" returns the Android
        // id instead.
        if (EfunStringUtil.isEmpty(mac) || NO_MAC.equals(mac)) {
            return getLocalAndroidId(context);
        }
        return mac;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getLocalImeiAddress(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without phone permission, which is a
            // RuntimeException, so that case gives "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getLocalAndroidId(Context context) {
        // A null from Settings becomes "", like the other readers.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        try {
            // The manifest may set no versionName, and a lookup failure also gives "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
