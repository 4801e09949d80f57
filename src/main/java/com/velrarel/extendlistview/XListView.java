/*
 * A ListView with a pull-down refresh header and an automatic load-more trigger. Touch handling
 * grows the header while the finger drags down at the top of the list, marks it ready once it is
 * taller than the refresh height, and on release either starts a refresh through onRefresh or
 * collapses the header. The view listens to its own scrolling, forwards those events to any
 * outside listener, and calls onLoadMore when the last item comes into view. Callers end each
 * cycle with stopRefresh or stopLoadMore, because the busy flags block new requests until then.
 */
package com.velrarel.extendlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velrarel.extendlistview.xListView.XListViewHeader;

/**
 * 描述：带下拉刷新头部（XListViewHeader）的 ListView，滑到底部时加载更多
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Drag distance is divided by this value; a 90 px finger move grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; //下拉阻尼
    private final XListViewHeader mHeaderView;
    private final int mRefreshHeight;
    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * -1 means no touch position has been recorded for the current gesture.
     */
    private float mLastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = new XListViewHeader(context);
        // 60 dp in pixels: 180 px at density 3. A header taller than this on release starts a
        // refresh.
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        addHeaderView(mHeaderView);
        // Calls super directly, because the overridden setOnScrollListener only stores the outside
        // listener.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            mHeaderView.setVisiableHeight(0);
        }
    }

    public void stopLoadMore() {
        // Only clears the flag, so the next scroll that reaches the bottom can trigger loading
        // again.
        mPullLoading = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no ACTION_DOWN was seen, the gesture starts from this event, which makes the first
        // delta zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // While the header is partly open, upward moves shrink it. While it is closed,
                // only a downward move at the top of the list opens it.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    mHeaderView.setVisiableHeight((int) (mHeaderView.getVisiableHeight() + deltaY / OFFSET_RADIO));
                    mHeaderView.setState(mHeaderView.getVisiableHeight() > mRefreshHeight
                            ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    // Consuming the event stops the list from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;
            // UP, CANCEL and every other action end the gesture.
            default:
                mLastY = -1;
                if (mHeaderView.getVisiableHeight() > mRefreshHeight && mEnablePullRefresh && !mPullRefreshing) {
                    mPullRefreshing = true;
                    mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                    // While refreshing, the header snaps to exactly the refresh height.
                    mHeaderView.setVisiableHeight(mRefreshHeight);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mPullRefreshing) {
                    mHeaderView.setVisiableHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一项可见时加载更多
        if (mEnablePullLoad && !mPullLoading && !mPullRefreshing && totalItemCount > getHeaderViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount && mListener != null) {
            mPullLoading = true;
            mListener.onLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
