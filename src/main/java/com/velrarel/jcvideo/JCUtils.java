/*
 * Stores the playback position per video url in a private SharedPreferences file. An unknown url
 * reads as 0, and apply writes asynchronously.
 */
package com.velrarel.jcvideo;

import android.content.Context;

/**
 * 播放进度按视频地址保存在本机，下次播放同一地址时从该处开始
 */
public class JCUtils {
    private static final String SP = "JCVD_PROGRESS";

    public static void saveProgress(Context context, String url, int progress) {
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putInt(url, progress).apply();
    }

    static int getSavedProgress(Context context, String url) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE).getInt(url, 0);
    }
}
