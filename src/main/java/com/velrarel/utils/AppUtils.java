/*
 * Asks the package manager for this app's version name; any failure returns an empty string
 * instead of throwing.
 */
package com.velrarel.utils;

import com.velrarel.MainApplication;

public class AppUtils {
    /** 当前应用的版本名 */
    public static String getAppVersionName() {
        try {
            return MainApplication.getInstance().getPackageManager()
                    .getPackageInfo(MainApplication.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
