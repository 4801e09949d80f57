/*
 * Data moves from doRequest through HttpHelper to onSuccess, onFailure or onError, which fill
 * dataList and then call notifyData to move page on and redraw the adapter. init prepares the list
 * and a scroll listener but sends nothing; the first request waits for initLoadData. The scroll
 * listener calls loadMore at the bottom of the list, gated by hasMore and isLoading. Clicks from
 * the adapter come back through onAdapterCallback, which keeps the clicked message in clickMsg.
 * From there a click either opens the detail screen or opens a dialog that deletes the row locally
 * or on the server.
 */
package com.velrarel.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.velrarel.Constants;
import com.velrarel.activity.CircleDetailActivity;
import com.velrarel.adapter.CircleNewsAdapter;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.db.DbHelper;
import com.velrarel.db.entity.CircleNews;
import com.velrarel.fragment.base.MyBaseFragment;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.intefaces.AdapterCallback;
import com.velrarel.model.BaseResponse;
import com.velrarel.model.Circle;
import com.velrarel.model.Msg;
import com.velrarel.model.json.JsonTools;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.LogcatUtil;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.utils.ToastUtil;
import com.velrarel.view.VpSwipeRefreshLayout;
import com.velrarel.zzonline.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the circle message list page by page from the server. Once the server returns a short
 * page, it appends messages saved in the local cache, after a separator row with id -1. Request
 * flag HOUSECIRCLE_MESSAGE_LISTS loads the list and HOUSECIRCLE_MESSAGE_DELETE deletes one message.
 */
public class CircleNewsFragment extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpCallbackListener, AdapterCallback {
    @BindView(R.id.swipeToLoadLayout)
    VpSwipeRefreshLayout swipeToLoadLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.recview)
    RecyclerView recview;
    @BindView(R.id.view_loading)
    View view_loading;

    /**
     * Rebuilt by initLoadData over dataList, so adapter and fragment share one list and notifyData
     * only has to signal changes.
     */
    private CircleNewsAdapter mAdapter;
    /**
     * Next page to ask for: reset to PAGE_START by initLoadData and raised by notifyData after
     * each list answer that leaves rows in the list.
     */
    private int page = Constants.PAGE_START;
    /**
     * Cleared once a short page has been handled; while false the scroll listener no longer calls
     * loadMore.
     */
    private boolean hasMore = true;
    /**
     * Message last passed in by the adapter; the delete dialog, the delete request and the delete
     * success callback read its id, cacheId and position.
     */
    private Msg clickMsg;
    /**
     * Rows shown by the adapter: server rows, then possibly a -1 separator and cached rows, or a
     * single id 0 row when the first page is empty.
     */
    private ArrayList<Msg> dataList;
    private Dialog delDialog;
    /**
     * Saved responses read once in init and reused by every short-page merge.
     */
    private ArrayList<CircleNews> cacheCircleNews;
    /**
     * Only the first non-empty page in this fragment's life saves its first id; nothing sets this
     * back to true.
     */
    private boolean isFrist = true;//是否第一条数据
    /**
     * Sent as last_id with every list request; refreshed from preferences only while page is
     * PAGE_START.
     */
    private int lastId;
    /**
     * Makes initLoadData load once per fragment instance. init does not start loading; the first
     * load starts when the public initLoadData is called with the views bound.
     */
    private boolean hasLoad = false;
    /** True while a list request is out, so the same page is not asked for twice. */
    private boolean isLoading = false;


    @Override
    public void onRefresh() {
        // initLoadData returns at once if a load has already started, so a second call does not
        // reload the list.
        swipeToLoadLayout.setRefreshing(true);
        initLoadData();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The cache is read here, before any request, so the merge in onSuccess can use it.
        cacheCircleNews = DbHelper.getInstance(getActivity()).getCircleNews();
        swipeToLoadLayout.setEnabled(false);//取消下拉刷新的加载
        recview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recview.setLayoutManager(linearLayoutManager);
        // Checked only when scrolling stops. Example: with 10 rows and 6 on screen, the last
        // visible position 9 reaches getItemCount() - 1, so loadMore runs if hasMore is true and
        // no request is out.
        recview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recview.getLayoutManager();
                    int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int visibleItemCount = layoutManager.getChildCount();
                    if (visibleItemCount > 0 && lastVisibleItem >= layoutManager.getItemCount() - 1 && hasMore && !isLoading) {
                        // Needs more rows than fit on screen, so a list that fits on one screen
                        // never pages by scrolling.
                        if (layoutManager.getItemCount() > visibleItemCount) {
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_msg;
    }

    @Override
    protected void doRequest(int loadType) {
        HashMap<String, Object> map = new HashMap();
        switch (loadType) {
            case ApiReqCode.HOUSECIRCLE_MESSAGE_LISTS:
                // The id saved from the first page of an earlier load, read back from preferences
                // for the first page; later pages ask after the same id.
                if (page == Constants.PAGE_START) lastId = AppSpUtil.getCircleMsgId("last_message_id");
                map.put("last_id", lastId);
                map.put("page", page);
                map.put("page_size", Constants.PAGE_SIZE);
                // Set before the call and cleared in every list callback, so the scroll listener
                // cannot start a second request for the same page.
                isLoading = true;
                HttpHelper.getInstance(getActivity()).doGet(loadType, Apis.HOUSECIRCLE_MESSAGE_LISTS, map, this, view_loading, null, true);
                break;
            case ApiReqCode.HOUSECIRCLE_MESSAGE_DELETE:
                // clickMsg must be set by onAdapterCallback before this delete is requested.
                map.put("message_id", clickMsg.getId());
                HttpHelper.getInstance(getActivity()).doPost(loadType, Apis.HOUSECIRCLE_MESSAGE_DELETE, map, this, view_loading, null, false);
                break;
        }
    }

    public void initLoadData() {
        // hasLoad is set only after recview is found, so a call before the views are bound resets
        // state and can be repeated later.
        if (hasLoad) {
            return;
        }
        hasMore = true;
        page = Constants.PAGE_START;
        // A new list and adapter replace any earlier ones, dropping rows already shown.
        dataList = new ArrayList<>();
        mAdapter = new CircleNewsAdapter(getActivity(), dataList);
        mAdapter.setmCallback(CircleNewsFragment.this);
        if (recview == null) {
            return;
        }
        hasLoad = true;
        recview.setAdapter(mAdapter);
        doRequest(ApiReqCode.HOUSECIRCLE_MESSAGE_LISTS);
    }


    /**
     * Uses the current page, which notifyData has already moved past the last page received.
     */
    private void loadMore() {
        doRequest(ApiReqCode.HOUSECIRCLE_MESSAGE_LISTS);
    }

    @Override
    public void onSuccess(int flag, Object response, Object result) {
        // Every callback stops the refresh spinner, whichever request it answers.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        switch (flag) {
            case ApiReqCode.HOUSECIRCLE_MESSAGE_LISTS:
                // Cleared before parsing, so a parse error below does not block later requests.
                isLoading = false;
                try {
                    BaseResponse resp = (BaseResponse) response;
                    // resp.getData() must hold a JSON array; a parse error jumps to the catch, yet
                    // notifyData still runs and page still advances.
                    ArrayList<Msg> temps = (ArrayList<Msg>) JsonTools.jsonParseCollection(new JSONArray(resp.getData()), Msg.class);
                    if (temps.size() > 0) {
                        if (isFrist) {
                            isFrist = false;
                            AppSpUtil.saveCircleMsgId("last_message_id", temps.get(0).getId());
                        }
                        //缓存
                        CircleNews cache = new CircleNews();
                        // result is stored as the whole response JSON. The cache merge below reads
                        // it as an object whose data field holds the message array.
                        cache.setData(result.toString());
                        // Each non-empty page is saved as its own database row, so later merges
                        // can rebuild its messages.
                        DbHelper.getInstance(getActivity()).insertCircleNews(cache);
                    }
                    dataList.addAll(temps);

                    // A full page means more may follow: the loader stays and hasMore stays true.
                    // A shorter page ends paging and starts the merge. Example: 3 new rows and 2
                    // saved responses give 3 server rows, a -1 row, then the rows of both
                    // responses in list order.
                    if (temps.size() == Constants.PAGE_SIZE) {
                        mAdapter.setShowLoad(true);
                    } else {
                        //缓存
                        int len = cacheCircleNews.size();
                        if (len > 0) {
                            // The separator is added only when rows are already in the list, so
                            // cached rows shown alone have no -1 row above them.
                            if (dataList.size() > 0) {
                                Msg item = new Msg();//添加一条空对象
                                item.setId(-1);
                                dataList.add(item);
                            }
                            for (int i = 0; i < len; i++) {
                                CircleNews cachedNews = cacheCircleNews.get(i);
                                String data = cachedNews.getData();
                                // Each saved string is parsed back as a BaseResponse whose data
                                // field holds the message array.
                                BaseResponse resultData = (BaseResponse) JsonTools.jsonParseCollection(new JSONObject(data), BaseResponse.class);
                                ArrayList<Msg> listTemp = (ArrayList<Msg>) JsonTools.jsonParseCollection(new JSONArray(resultData.getData()), Msg.class);
                                for (Msg message : listTemp) {
                                    // cacheId ties each row to its saved response; the delete
                                    // dialog uses it to choose a local update over a server call.
                                    message.setCacheId(cachedNews.get_id());
                                }
                                dataList.addAll(listTemp);
                            }
                        }
                        hasMore = false;
                        mAdapter.setShowLoad(false);
                    }
                } catch (Exception e) {
                    LogcatUtil.println(e.getMessage());
                }
                // Runs after success and after a caught exception alike.
                notifyData();
                break;
            case ApiReqCode.HOUSECIRCLE_MESSAGE_DELETE:
                ToastUtil.showToast("删除成功");
                // Removes the row at the position stored in the clicked message; the list is not
                // requested again.
                mAdapter.removeItem(clickMsg.getPosition());
                break;
        }
    }

    @Override
    public void onFailure(int flag, String des) {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        switch (flag) {
            case ApiReqCode.HOUSECIRCLE_MESSAGE_LISTS:
                isLoading = false;
                // Only a failed first page reaches notifyData, where an empty list gets the id 0
                // row and page stays at PAGE_START; a failed later page keeps page, so the next
                // scroll asks for it again.
                if (page == Constants.PAGE_START) notifyData();
                break;
            case ApiReqCode.HOUSECIRCLE_MESSAGE_DELETE:
                ToastUtil.showToast(des);
                break;
        }
    }

    @Override
    public void onError(int flag, Object response, String msg) {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        switch (flag) {
            case ApiReqCode.HOUSECIRCLE_MESSAGE_LISTS:
                isLoading = false;
                // Same handling as onFailure for a list request.
                if (page == Constants.PAGE_START) notifyData();
                break;
            case ApiReqCode.HOUSECIRCLE_MESSAGE_DELETE:
                ToastUtil.showToast(msg);
                break;
        }
    }

    @Override
    public void onAdapterCallback(Object msg, int type) {
        // Stored for every type; types other than 0, 1 and 2 do nothing more.
        clickMsg = (Msg) msg;
        Intent intent;
        switch (type) {
            case 0:
            case 1:
                intent = new Intent(getActivity(), CircleDetailActivity.class);
                Circle circle = new Circle();
                // The detail screen gets a Circle carrying only the extra's order_id as its id.
                circle.setId(clickMsg.getExtra().getOrder_id());
                intent.putExtra("x_model", circle);
                // Type 0 differs from type 1 only by the added x_key1 = true.
                if (type == 0) {
                    intent.putExtra("x_key1", true);
                }
                startActivity(intent);
                break;
            case 2:
                showDelDialog();
                break;
        }
    }

    private void showDelDialog() {
        // A call while the dialog is open closes it instead of opening another; otherwise a new
        // Dialog is built each time.
        if (delDialog != null && delDialog.isShowing()) {
            delDialog.dismiss();
        } else {
            delDialog = new Dialog(getActivity());
            View view = getLayoutInflater().inflate(R.layout.layout_msg_del, null);
            LinearLayout ll_del = TLViewHolder.get(view, R.id.ll_del);
            ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closed before either delete path, so the dialog is gone whether the delete
                    // is local or remote.
                    delDialog.dismiss();
                    // Cached rows are deleted locally with no network call, and other rows go
                    // through the HOUSECIRCLE_MESSAGE_DELETE request.
                    if (clickMsg.getCacheId() > 0) {
                        // The database row is updated using the cache id and message id, then the
                        // row leaves the adapter without any server call.
                        DbHelper.getInstance(getActivity()).updateCircleNews(clickMsg.getCacheId(), clickMsg.getId());
                        ToastUtil.showToast("删除成功");
                        mAdapter.removeItem(clickMsg.getPosition());
                    } else {
                        doRequest(ApiReqCode.HOUSECIRCLE_MESSAGE_DELETE);
                    }
                }
            });
            delDialog.setContentView(view);
            delDialog.show();
        }
    }

    private void notifyData() {
        // An empty first page gets a single row with id 0. Every other list answer advances page, so
        // the next loadMore asks for the following page; a later page whose request fails or errors
        // does not get here.
        if (page == Constants.PAGE_START && dataList.size() == 0) {
            Msg temp = new Msg();
            temp.setId(0);
            dataList.add(temp);
        } else {
            page = page + 1;
        }
        // Full refresh, since one pass can append rows, a separator and cached rows together.
        mAdapter.notifyDataSetChanged();
    }

}
