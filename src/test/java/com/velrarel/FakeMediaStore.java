package com.velrarel;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;
import java.nio.file.Files;

/** The device's media store for the tests: video and image rows in SQLite; each video's thumbnail is red. */
public class FakeMediaStore extends ContentProvider {
    static SQLiteDatabase db;

    /** Registers the store (empty) under MediaStore's authority. */
    public static void install() {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        Bitmap thumbnail = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.RED);
        ShadowMediaStore.setStubBitmapForThumbnails(thumbnail);
    }

    /** A file holding the text, as a row of the table ("video" or "images"); returns its content uri. */
    public static Uri add(String table, String text, long date, int duration) throws Exception {
        File file = File.createTempFile("media", table.equals("video") ? ".mp4" : ".jpg");
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put(table.equals("video") ? "date_modified" : "date_added", date);
        if (table.equals("video")) {
            row.put("title", text);
            row.put("duration", duration);
            row.put("_size", file.length());
        }
        Uri base = table.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(base, db.insert(table, null, row));
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table video(_id integer primary key, title, _data, duration integer, _size integer, date_modified integer)");
        db.execSQL("create table images(_id integer primary key, _data, date_added integer)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) selection = "_id=" + last;
        return db.query(table(uri), projection, selection, args, null, null, sort);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
