/*
 * Base for list screens built on XListView. initBaseListView() must be called once getListView()
 * returns an XListView. After that, list gestures reach the two bind methods, and any code can end
 * the indicators by sending MSG_LOAD_FINISH.
 */
package com.velrarel.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.AbsListView;

import com.velrarel.extendlistview.XListView;

/**
 * 列表页基类：下拉刷新调用 bindRefreshData()，加载更多调用 bindMoreData()；
 * 向 baseUpdateHandler 发送 8000 结束刷新或加载
 */
public abstract class BaseListActivity extends BaseActivity {

    public static final int MSG_LOAD_FINISH = 8000;

    /**
     * Bound to the main looper, so the stop calls run on the UI thread even if the message is sent
     * from a background callback; other message codes and lists that are not XListView are
     * ignored.
     */
    protected final Handler baseUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_FINISH && getListView() instanceof XListView) {
                ((XListView) getListView()).stopRefresh();
                ((XListView) getListView()).stopLoadMore();
            }
        }
    };

    public abstract AbsListView getListView();

    protected abstract int bindRefreshData();

    protected abstract int bindMoreData();

    /**
     * Casts without checking, so getListView() must already return an XListView; the int results
     * of both bind methods are discarded.
     */
    protected void initBaseListView() {
        ((XListView) getListView()).setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                bindRefreshData();
            }

            @Override
            public void onLoadMore() {
                bindMoreData();
            }
        });
    }
}
