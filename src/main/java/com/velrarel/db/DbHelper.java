/*
 * Caches circle news and circle notices in a local SQLite database, one row per cached page of
 * server JSON, in two tables that each hold an auto-increment _id and a data text column. Callers
 * insert a page, then read every page back, newest first, as entity objects that carry the row id.
 * Later they pass that id with a message id to strip one message out of the stored page. One
 * shared helper, opened on the application context, serves every caller, and clear empties both
 * tables.
 */
package com.velrarel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrarel.db.entity.CircleNews;
import com.velrarel.db.entity.CircleNotice;
import com.velrarel.utils.LogcatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子消息、通知的本地缓存：每行是一页接口返回的 JSON（data 或 datas 为消息数组）
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "zzonline.db";
    private static final String TABLE_NEWS = "circle_news";
    private static final String TABLE_NOTICE = "circle_notice";
    /**
     * Shared instance, created on the first getInstance call. The constructor passes the
     * application context, so the caller's own context is not kept.
     */
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    /**
     * Synchronized so that two threads making the first call at the same time still create only
     * one helper.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NEWS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_NOTICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<CircleNews> getCircleNews() {
        ArrayList<CircleNews> list = new ArrayList<>();
        // Rows come back in descending _id order, so the first entity is the page inserted most
        // recently; row[0] is the Long id and row[1] the JSON text.
        for (Object[] row : query(TABLE_NEWS)) {
            list.add(new CircleNews((Long) row[0], (String) row[1]));
        }
        return list;
    }

    public void insertCircleNews(CircleNews news) {
        insert(TABLE_NEWS, news.getData());
    }

    /** 从缓存页中删除 id 为 msgId 的消息 */
    public void updateCircleNews(long cacheId, int msgId) {
        removeMessage(TABLE_NEWS, cacheId, msgId);
    }

    public ArrayList<CircleNotice> getCircleNotice() {
        ArrayList<CircleNotice> list = new ArrayList<>();
        for (Object[] row : query(TABLE_NOTICE)) {
            list.add(new CircleNotice((Long) row[0], (String) row[1]));
        }
        return list;
    }

    public void insertCircleNotice(CircleNotice notice) {
        insert(TABLE_NOTICE, notice.getData());
    }

    public void updateCircleNotice(long cacheId, int msgId) {
        removeMessage(TABLE_NOTICE, cacheId, msgId);
    }

    public void clear() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NEWS, null, null);
        db.delete(TABLE_NOTICE, null, null);
    }

    private List<Object[]> query(String table) {
        List<Object[]> rows = new ArrayList<>();
        // Try-with-resources closes the cursor even when reading throws.
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"_id", "data"}, null, null, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                rows.add(new Object[]{cursor.getLong(0), cursor.getString(1)});
            }
        }
        return rows;
    }

    private void insert(String table, String data) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        // Only the data column is written, so SQLite assigns a new _id and any id held by the
        // entity is not stored.
        getWritableDatabase().insert(table, null, values);
    }

    private void removeMessage(String table, long cacheId, int msgId) {
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor cursor = db.query(table, new String[]{"data"}, "_id = ?", new String[]{String.valueOf(cacheId)}, null, null, null)) {
            // No row with this id means there is nothing to update.
            if (!cursor.moveToFirst()) {
                return;
            }
            JSONObject page = new JSONObject(cursor.getString(0));
            // A page keeps its messages under "data" or under "datas". If "data" is not an array,
            // "datas" is used, and if that is missing too, the page is written back with an empty
            // "datas" array.
            String key = page.optJSONArray("data") != null ? "data" : "datas";
            JSONArray messages = page.optJSONArray(key);
            JSONArray kept = new JSONArray();
            for (int i = 0; messages != null && i < messages.length(); i++) {
                // optInt gives 0 when a message has no numeric id, so msgId 0 also drops such
                // messages. Every match is removed, duplicates included. Example:
                // [{id:1},{id:2},{id:2}] with msgId 2 keeps only [{id:1}].
                if (messages.getJSONObject(i).optInt("id") != msgId) {
                    kept.put(messages.get(i));
                }
            }
            page.put(key, kept);
            ContentValues values = new ContentValues();
            values.put("data", page.toString());
            // The page is rewritten in the same row, so the _id values callers already hold stay
            // valid.
            db.update(table, values, "_id = ?", new String[]{String.valueOf(cacheId)});
        } catch (Exception e) {
            LogcatUtil.println(e.getMessage());
        }
    }
}
