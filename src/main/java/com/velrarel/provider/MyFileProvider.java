/*
 * Builds a Uri for a local file and sets it on intents, choosing by API level. From Android N (API
 * 24) on, it gives a FileProvider content Uri under the authority "<package name>.provider" and
 * grants read access, plus write access on request. Below N, it gives a plain file Uri with no
 * grant flags.
 */
package com.velrarel.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class MyFileProvider {
    public static Uri getUriForFile(Context context, File file) {
        //处理7.0以上的崩溃
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getUriForFileNew(context, file);
        } else {
            //返回原来的uri
            return Uri.fromFile(file);
        }
    }

    private static Uri getUriForFileNew(Context context, File file) {
        // The authority must match a FileProvider declared in the app manifest, or
        // FileProvider.getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static void setIntentDataAndType(Context context,
                                            Intent intent,
                                            String type,
                                            File file, boolean writeAble) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above the receiving app can open the content Uri only through these grant
            // flags: read is always added, and write is added when writeAble is set.
            intent.setDataAndType(getUriForFile(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }
}
