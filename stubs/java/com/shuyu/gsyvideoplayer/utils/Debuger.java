// Stand-in for GSYVideoPlayer's Debuger (com.shuyu.gsyvideoplayer, not served here): writes to the log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static void printfLog(String log) {
        Log.i("GSYVideoPlayer", log);
    }
}
