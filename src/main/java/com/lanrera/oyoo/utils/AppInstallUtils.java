/*
 * Reports whether a package is installed by asking the PackageManager for its info. A
 * NameNotFoundException means the package is absent.
 */
package com.lanrera.oyoo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
