// Stand-in for Qiniu's com.qiniu.android.utils.StringUtils (Qiniu's SDK is not served here).
package com.qiniu.android.utils;

public final class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
