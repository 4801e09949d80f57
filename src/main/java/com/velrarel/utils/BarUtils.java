/*
 * Sets the navigation bar colour directly on the activity's window.
 */
package com.velrarel.utils;

import android.app.Activity;

public class BarUtils {
    /** 设置导航栏颜色（API 21 起） */
    public static void setNavBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }
}
