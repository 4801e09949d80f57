/*
 * Reads the display width in pixels from system-wide display metrics.
 */
package com.velrarel.utils;

import android.content.res.Resources;

public class ScreenUtils {
    /** 屏幕宽度（px） */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
