/*
 * Base list adapter that keeps its items in a flat Object list. setItems replaces the items and
 * addItems appends to them, and both refresh the view. Each item's id is its position.
 */
package com.velrarel.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据项
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    protected Context ctx;
    protected List<Object> items = new ArrayList<>();

    public MyBaseAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void setItems(List<?> list) {
        // setItems(null) leaves an empty list and still refreshes the view.
        items = new ArrayList<>();
        addItems(list);
    }

    public void addItems(List<?> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
