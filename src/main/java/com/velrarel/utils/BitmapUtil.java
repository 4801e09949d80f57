package com.velrarel.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velrarel.MainApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The video cover file and the path behind a picked photo's uri.
 */
public class BitmapUtil {

    /** Writes the bitmap as a JPEG to the video cover file (FileUtil.getRelVideoCover()). */
    public static void saveBitmap(Bitmap bitmap) {
        File file = FileUtil.getRelVideoCover();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The "_data" path of a content uri, or the uri's own path when no resolver row holds it. */
    public static String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = MainApplication.getInstance().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        try {
            int column = cursor.getColumnIndex("_data");
            return cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : contentUri.getPath();
        } finally {
            cursor.close();
        }
    }
}
