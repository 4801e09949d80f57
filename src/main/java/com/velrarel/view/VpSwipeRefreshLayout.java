/*
 * Pull-to-refresh layout that, as shown, only hands its constructor arguments to
 * SwipeRefreshLayout and adds no behaviour of its own.
 */
package com.velrarel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新布局（内含可横滑的列表时使用）
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
