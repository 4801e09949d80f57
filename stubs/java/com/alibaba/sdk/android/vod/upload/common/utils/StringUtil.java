// Stand-in for Aliyun VOD upload's StringUtil (the SDK is not served here).
package com.alibaba.sdk.android.vod.upload.common.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
