// Stand-in for NetEase's crash handler library (com.netease.androidcrashhandler): device description.
package com.netease.androidcrashhandler;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The device's description from android.os.Build (plus the screen, when a context is given). */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getDeviceInfo() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("brand", Build.BRAND);
        m.put("manufacturer", Build.MANUFACTURER);
        m.put("model", Build.MODEL);
        m.put("device", Build.DEVICE);
        m.put("os_version", Build.VERSION.RELEASE);
        m.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        m.put("cpu_abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        m.put("fingerprint", Build.FINGERPRINT);
        return m;
    }

    public String getDeviceInfoStr(Context context) {
        Map<String, String> m = getDeviceInfo();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        m.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        m.put("density_dpi", String.valueOf(dm.densityDpi));
        return new JSONObject(m).toString();
    }
}
