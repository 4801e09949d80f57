/*
 * Caches found children in a SparseArray kept in the row view's tag, so later lookups skip
 * findViewById.
 */
package com.velrarel.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的 View 缓存：按 id 查找一次后存于 convertView 的 tag
 */
public class TLViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The tag must be unset or hold this cache; any other tag object makes this cast fail.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
