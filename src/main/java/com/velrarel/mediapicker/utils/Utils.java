/*
 * Helpers that read the theme's action bar height and create empty temporary files. The
 * no-directory file method picks internal cache or an app-specific external directory, then hands
 * off to the two-argument version.
 */
package com.velrarel.mediapicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Environment;

import com.lxj.xpopup.R;

import java.io.File;
import java.io.IOException;

/**
 * UTIL
 */
public class Utils {

    /** 获取ActionBar高度  需要带上主题*/
    public static int getActionbarHeight(Activity activity) {
        TypedArray typedArray;
        int attr = 0;
        // API 11 and later read the platform attribute; older versions read the library's own
        // attribute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            attr = android.R.attr.actionBarSize;
        } else {
            attr = R.attr.actionBarSize;
        }
        typedArray = activity.getTheme().obtainStyledAttributes(new int[]{attr});
        // A theme without the attribute yields 0, and the float is truncated, so 56.75 becomes 56.
        int actionBarHeight = (int) typedArray.getDimension(0, 0);
        // The array is recycled only after the value is read, since it must not be used
        // afterwards.
        typedArray.recycle();
        return actionBarHeight;
    }

    /**
     * 生成临时文件
     * @param context context
     * @return 临时文件
     * @throws IOException 文件创建失败时抛出异常
     */
    public static File createTempFile(Context context) throws IOException {
        // When external storage is not mounted, the internal cache directory is used instead of
        // the external "caches" folder.
        if (!hasExternalStorage()) {
            return createTempFile(context, context.getCacheDir());
        } else {
            return createTempFile(context, context.getExternalFilesDir("caches"));
        }
    }

    /**
     * 是否有外部存储空间
     * @return false无外部存储空间
     */
    public static boolean hasExternalStorage() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 生成临时文件
     *
     * @param context 上下文
     * @param dir     写入目录
     * @return 临时文件
     */
    public static File createTempFile(Context context, File dir) throws IOException {
        // The current time in milliseconds serves as the prefix, and File.createTempFile adds
        // random digits and ".tmp", so quick repeated calls still get distinct files; failure
        // throws IOException.
        return File.createTempFile(String.valueOf(System.currentTimeMillis()), null, dir);
    }
}
