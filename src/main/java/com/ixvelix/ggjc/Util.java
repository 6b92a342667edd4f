/*
 * Reads this app's own PackageInfo from the PackageManager to get its version code and to tell
 * whether it has been updated since install. If the package lookup fails, the methods return 0 and
 * false.
 */
package com.ixvelix.ggjc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Util {
    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True while the app has not been updated since it was installed.
     */
    public static boolean checkIsFirstInstall(Context context) {
        try {
            PackageInfo info = getPackageInfo(context);
            // An install sets both times to the same value, and a later update moves
            // lastUpdateTime forward, so this is true only until the first update.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
