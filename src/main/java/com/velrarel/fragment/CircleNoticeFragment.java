/*
 * Loads the notice list a page at a time, adds saved notice responses after a short page, and
 * routes clicks by the notice's extra type. init sets up the list and scroll listener and then
 * starts the first request itself. Requests go from doRequest through HttpHelper to onSuccess,
 * onFailure or onError, which fill dataList and call notifyData to move page on. onAdapterCallback
 * keeps the clicked row in clickMsg for the screens it opens and for the delete dialog. That
 * dialog either updates the database or sends a delete request.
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
import com.velrarel.activity.BusinessOrderManagerActivity;
import com.velrarel.activity.CircleDetailActivity;
import com.velrarel.activity.CircleHomeActivity;
import com.velrarel.activity.LoginFlutterActivity;
import com.velrarel.activity.OrderListActivity;
import com.velrarel.adapter.NoticeAdapter;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.db.DbHelper;
import com.velrarel.db.entity.CircleNotice;
import com.velrarel.fragment.base.MyBaseFragment;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.intefaces.AdapterCallback;
import com.velrarel.model.BaseResponse;
import com.velrarel.model.Circle;
import com.velrarel.model.CircleCategory;
import com.velrarel.model.Msg;
import com.velrarel.model.json.JsonTools;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.LogcatUtil;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.utils.ToastUtil;
import com.velrarel.view.VpSwipeRefreshLayout;
import com.velrarel.zzonline.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notice list with the same paging and cache merge as the news list. It uses the notify list and
 * delete requests, last_notify_id as its marker, and sorts after the merge.
 */
public class CircleNoticeFragment extends MyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpCallbackListener, AdapterCallback {
    @BindView(R.id.swipeToLoadLayout)
    VpSwipeRefreshLayout swipeToLoadLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.recview)
    RecyclerView recview;
    @BindView(R.id.view_loading)
    View view_loading;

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
     * Rebuilt by initLoadData over dataList, so notifyData only has to signal changes.
     */
    private NoticeAdapter mAdapter;
    /**
     * Rows shown by the adapter. It has no access modifier, unlike the other fields, so code in
     * this package can reach it.
     */
    ArrayList<Msg> dataList;
    /**
     * Row last passed in by the adapter; the delete paths read its id, cacheId and position.
     */
    private Msg clickMsg;
    private Dialog delDialog;
    /**
     * Saved notice responses read once in init and reused by every short-page merge.
     */
    private ArrayList<CircleNotice> cacheCircleNotice;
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
    /** True while a list request is out, so the same page is not asked for twice. */
    private boolean isLoading = false;

    @Override
    public void onRefresh() {
        swipeToLoadLayout.setRefreshing(true);
        // There is no guard, so each refresh builds a new list and adapter and asks for the first
        // page again.
        initLoadData();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The cache is read before initLoadData runs at the end of init, so the merge can use it.
        cacheCircleNotice = DbHelper.getInstance(getActivity()).getCircleNotice();
        swipeToLoadLayout.setEnabled(false);//取消下拉刷新的加载
        recview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recview.setLayoutManager(linearLayoutManager);
        recview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling stops. Example: with 10 rows and 6 on screen, the
                // last visible position 9 reaches getItemCount() - 1, so loadMore runs if hasMore
                // is true and no request is out.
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
        // The first page is requested as soon as the list is set up.
        initLoadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_msg;
    }

    @Override
    protected void doRequest(int loadType) {
        HashMap<String, Object> map = new HashMap();
        switch (loadType) {
            case ApiReqCode.HOUSECIRCLE_MESSAGE_NOTIFY_LISTS:
                // The id saved from the first page of an earlier load, read back from preferences
                // for the first page; later pages ask after the same id.
                if (page == Constants.PAGE_START) lastId = AppSpUtil.getCircleMsgId("last_notify_id");
                map.put("last_id", lastId);
                map.put("page", page);
                map.put("page_size", Constants.PAGE_SIZE);
                // Set before the call and cleared in every list callback, so the scroll listener
                // cannot start a second request for the same page.
                isLoading = true;
                HttpHelper.getInstance(getActivity()).doGet(loadType, Apis.HOUSECIRCLE_MESSAGE_NOTIFY_LISTS, map, this, view_loading, null, true);
                break;
            case ApiReqCode.HOUSECIRCLE_MESSAGE_NOTIFY_DELETE:
                // clickMsg must be set by onAdapterCallback before this delete is requested.
                map.put("notify_id", clickMsg.getId());
                HttpHelper.getInstance(getActivity()).doPost(loadType, Apis.HOUSECIRCLE_MESSAGE_NOTIFY_DELETE, map, this, view_loading, null, false);
                break;
        }
    }

    /**
     * Each call throws away the rows shown so far. If recview is null, the adapter is built but
     * not attached and no request is sent.
     */
    private void initLoadData() {
        hasMore = true;
        page = Constants.PAGE_START;
        dataList = new ArrayList<>();
        mAdapter = new NoticeAdapter(getActivity(), dataList);
        mAdapter.setmCallback(CircleNoticeFragment.this);
        if (recview == null) {
            return;
        }
        recview.setAdapter(mAdapter);
        doRequest(ApiReqCode.HOUSECIRCLE_MESSAGE_NOTIFY_LISTS);
    }


    /**
     * Uses the current page, which notifyData has already moved past the last page received.
     */
    private void loadMore() {
        doRequest(ApiReqCode.HOUSECIRCLE_MESSAGE_NOTIFY_LISTS);
    }

    @Override
    public void onSuccess(int flag, Object response, Object result) {
        // Every callback stops the refresh spinner, whichever request it answers.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        switch (flag) {
            case ApiReqCode.HOUSECIRCLE_MESSAGE_NOTIFY_LISTS:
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
                            AppSpUtil.saveCircleMsgId("last_notify_id", temps.get(0).getId());
                        }
                        //缓存
                        CircleNotice cache = new CircleNotice();
                        cache.setData(result.toString());
                        // Each non-empty page is saved as its own row, which the merge later
                        // parses back.
                        DbHelper.getInstance(getActivity()).insertCircleNotice(cache);
                    }
                    dataList.addAll(temps);

                    // A full page keeps the loader and hasMore. A shorter page ends paging and
                    // starts the merge. Example: 3 new rows and 2 saved responses give 3 server
                    // rows, a -1 row, then the rows of both responses, all then sorted.
                    if (temps.size() == Constants.PAGE_SIZE) {
                        mAdapter.setShowLoad(true);
                    } else {
                        //缓存
                        int len = cacheCircleNotice.size();
                        if (len > 0) {
                            // The separator is added only when rows are already in the list.
                            if (dataList.size() > 0) {
                                Msg item = new Msg();//添加一条空对象
                                item.setId(-1);
                                dataList.add(item);
                            }
                            for (int i = 0; i < len; i++) {
                                // As in the news list, rows read from the cache are given a
                                // cacheId, so deleting one updates the database.
                                String data = cacheCircleNotice.get(i).getData();
                                // Each saved string is parsed back as a BaseResponse whose data
                                // field holds the notice array.
                                BaseResponse resultData = (BaseResponse) JsonTools.jsonParseCollection(new JSONObject(data), BaseResponse.class);
                                ArrayList<Msg> listTemp = (ArrayList<Msg>) JsonTools.jsonParseCollection(new JSONArray(resultData.getData()), Msg.class);
                                for (Msg message : listTemp) {
                                    message.setCacheId(cacheCircleNotice.get(i).get_id());
                                }
                                dataList.addAll(listTemp);
                            }
                        }
                        // Sorts the whole list by Msg's own ordering, so the -1 row and cached
                        // rows move with the others; this runs only on a short page.
                        Collections.sort(dataList);
                        hasMore = false;
                        mAdapter.setShowLoad(false);
                    }
                } catch (Exception e) {
                    LogcatUtil.println(e.getMessage());
                }
                // Runs after success and after a caught exception alike.
                notifyData();
                break;
            case ApiReqCode.HOUSECIRCLE_MESSAGE_NOTIFY_DELETE:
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
            case ApiReqCode.HOUSECIRCLE_MESSAGE_NOTIFY_LISTS:
                isLoading = false;
                // Only a failed first page reaches notifyData, where an empty list gets the id 0
                // row and page stays at PAGE_START; a failed later page keeps page, so the next
                // scroll asks for it again.
                if (page == Constants.PAGE_START) notifyData();
                break;
            case ApiReqCode.HOUSECIRCLE_MESSAGE_NOTIFY_DELETE:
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
            case ApiReqCode.HOUSECIRCLE_MESSAGE_NOTIFY_LISTS:
                isLoading = false;
                // Same handling as onFailure for a list request.
                if (page == Constants.PAGE_START) notifyData();
                break;
            case ApiReqCode.HOUSECIRCLE_MESSAGE_NOTIFY_DELETE:
                ToastUtil.showToast(msg);
                break;
        }
    }

    @Override
    public void onAdapterCallback(Object msg, int type) {
        // Stored for every type; only types 1 and 2 act on it.
        clickMsg = (Msg) msg;
        Intent intent;
        // Read once per click; only extra types 3 and 4 use it.
        boolean isLogin = AppSpUtil.isLogin();
        switch (type) {
            case 1:
                // Only adapter type 1 looks at the extra type. Example: extra type 4 with no login
                // opens the login screen; with login it opens the order list with index "0".
                switch (clickMsg.getExtra().getType()) {
                    case 4:
                        if (!isLogin) {
                            startActivity(new Intent(getActivity(), LoginFlutterActivity.class));
                        } else {
                            intent = new Intent(getActivity(), OrderListActivity.class);
                            intent.putExtra("index", "0");
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        if (!isLogin) {
                            startActivity(new Intent(getActivity(), LoginFlutterActivity.class));
                        } else {
                            // The business id must be present and non-empty; otherwise only a
                            // toast is shown.
                            if (AppSpUtil.getFlutterModel() != null && AppSpUtil.getFlutterModel().getBusinessId() != null && !AppSpUtil.getFlutterModel().getBusinessId().equals("")) {
                                intent = new Intent(getActivity(), BusinessOrderManagerActivity.class);
                                intent.putExtra("business_id", "" + AppSpUtil.getFlutterModel().getBusinessId());
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast("数据异常！请联系客服");
                            }
                        }
                        break;
                    case 1:
                        // is_del equal to 1 shows a toast instead of opening the circle home.
                        if (clickMsg.getIs_del() == 1) {
                            ToastUtil.showToast("该圈子已经删除");
                        } else {
                            intent = new Intent(getActivity(), CircleHomeActivity.class);
                            CircleCategory curClub = new CircleCategory();
                            // The circle home gets a CircleCategory carrying only the order_id as
                            // its id.
                            curClub.setId(clickMsg.getExtra().getOrder_id());
                            intent.putExtra("x_model", curClub);
                            startActivity(intent);
                        }
                        break;
                    default:
                        // Any other extra type opens the detail screen with a Circle carrying the
                        // order_id.
                        intent = new Intent(getActivity(), CircleDetailActivity.class);
                        Circle circle = new Circle();
                        circle.setId(clickMsg.getExtra().getOrder_id());
                        intent.putExtra("x_model", circle);
                        startActivity(intent);
                        break;
                }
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
                    // A row with cacheId above 0 is deleted locally, and any other row goes
                    // through the HOUSECIRCLE_MESSAGE_NOTIFY_DELETE request.
                    if (clickMsg.getCacheId() > 0) {
                        // The database row is updated using the cache id and notice id, then the
                        // row leaves the adapter without any server call.
                        DbHelper.getInstance(getActivity()).updateCircleNotice(clickMsg.getCacheId(), clickMsg.getId());
                        ToastUtil.showToast("删除成功");
                        mAdapter.removeItem(clickMsg.getPosition());
                    } else {
                        doRequest(ApiReqCode.HOUSECIRCLE_MESSAGE_NOTIFY_DELETE);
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
        // Full refresh, since one pass can append, sort or replace rows.
        mAdapter.notifyDataSetChanged();
    }

}
