/*
 * Reports whether a package is installed by asking the PackageManager for its info. The lookup
 * throws NameNotFoundException when the package is absent, which becomes false.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/** Installed-app checks. */
public class ApkUtil {

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
