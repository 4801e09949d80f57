/*
 * Keeps search keywords in a private preferences file as one JSON array string, read afresh on
 * every call and rewritten with apply.
 */
package com.velrarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

/**
 * 搜索历史，按插入先后保存在本机（SharedPreferences）
 */
public class HistorySearchHelper {
    private static final String KEY = "history";
    private final SharedPreferences sp;

    public HistorySearchHelper(Context context) {
        sp = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    private JSONArray read() {
        try {
            // A missing or unparsable value becomes an empty list, so callers never see a parse
            // error.
            return new JSONArray(sp.getString(KEY, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private int indexOf(JSONArray list, String keyword) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equals(keyword)) return i;
        }
        return -1;
    }

    public boolean hasData(String keyword) {
        return indexOf(read(), keyword) >= 0;
    }

    public void insertData(String keyword) {
        // Appends even when the keyword is already stored; hasData tells whether it is.
        sp.edit().putString(KEY, read().put(keyword).toString()).apply();
    }

    public void delData(String keyword) {
        JSONArray list = read();
        int i = indexOf(list, keyword);
        if (i >= 0) {
            // Only the first match is removed, so a keyword stored twice needs two calls.
            list.remove(i);
            sp.edit().putString(KEY, list.toString()).apply();
        }
    }
}
