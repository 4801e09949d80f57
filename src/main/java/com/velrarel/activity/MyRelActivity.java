/*
 * Lists the signed-in user's own circle articles in a RecyclerView, with swipe refresh and loading
 * of the next page when the list is scrolled to its end. Paging is driven by page, hasMore and
 * isLoading: doRequest marks a load as running, onSuccess appends rows and decides whether more
 * pages exist, and notifyData stops the spinner and advances page. Row actions arrive through
 * onAdapterCallback, which stores the tapped article in circleClick. The share, like and delete
 * requests, and their success handlers, then read that shared field, so it must be set before any
 * of them is sent.
 */
package com.velrarel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.velrarel.Constants;
import com.velrarel.adapter.CircleAdapter;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.intefaces.AdapterCallback;
import com.velrarel.jcvideo.JCVideoPlayer;
import com.velrarel.model.Circle;
import com.velrarel.model.CircleCategory;
import com.velrarel.model.ShareInfoBean;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.LoginManage;
import com.velrarel.utils.ShareCustomUtils;
import com.velrarel.utils.ToastUtil;
import com.velrarel.view.MyBottomSheetDialog;
import com.velrarel.view.VpSwipeRefreshLayout;
import com.velrarel.zzonline.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyRelActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpCallbackListener, AdapterCallback {

    @OnClick(R.id.ll_back)
    void ll_back() {
        finish();
    }

    @BindView(R.id.swipeToLoadLayout)
    VpSwipeRefreshLayout swipeToLoadLayout;
    @BindView(R.id.recview)
    RecyclerView recview;
    @BindView(R.id.view_loading)
    View view_loading;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.tv_titlebar_title)
    TextView tv_titlebar_title;
    /**
     * The list object the adapter shows. initLoadData replaces it on every refresh; list responses
     * append to it.
     */
    private ArrayList<Circle> dataList;
    private CircleAdapter mAdapter;
    /**
     * The article most recently acted on through the adapter callback.
     */
    private Circle circleClick;
    private ShareInfoBean shareInfoBean;
    private MyBottomSheetDialog bottomSheetDialog;
    private Dialog mDialog;
    /**
     * Next page to request. hasMore turns false once a page comes back shorter than PAGE_SIZE.
     */
    private int page = Constants.PAGE_START;
    private boolean hasMore = true;
    /**
     * Set while a list request is out, so reaching the bottom again does not ask for the same page.
     */
    private boolean isLoading = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_titlebar_title.setText("我的发布");
        appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Swipe refresh is allowed only while the app bar is fully expanded (offset 0). An
                // offset such as -40 disables it, so a downward drag while the header is collapsed
                // scrolls the content instead of refreshing.
                if (verticalOffset >= 0) {
                    swipeToLoadLayout.setEnabled(true);
                } else {
                    swipeToLoadLayout.setEnabled(false);
                }
            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);
        // Moves the refresh spinner's start and end positions (-20 and 100 px), scaling it as it
        // moves.
        swipeToLoadLayout.setProgressViewOffset(true, -20, 100);

        recview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recview.setLayoutManager(linearLayoutManager);
        recview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end-of-list check runs only once scrolling comes to rest, not on every
                // scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recview.getLayoutManager();
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                    // Loads more only when rows are laid out, the last row is visible, more pages
                    // exist and no list request is running.
                    if (layoutManager.getChildCount() > 0
                            && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                            && hasMore && !isLoading) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        // Requires the list to be taller than the screen. For example, 5 rows with
                        // all 5 visible do not trigger a load.
                        if (totalItemCount > visibleItemCount) {
                            loadMore();
                        }
                    }
                }
            }
        });
        // The first load goes through the same path as a manual pull.
        onRefresh();
    }

    @Override
    protected void doRequest(int requestCode) {
        Map<String, Object> map = new HashMap<>();
        switch (requestCode) {
            case ApiReqCode.COMMON_GET_SHARE_CONFIG://分享
                // circleClick must already be set by onAdapterCallback before the share, like and
                // article delete requests are sent.
                map.put("article_id", circleClick.getId());
                // The share config request also names the module the article belongs to.
                map.put("module", "housecirclearticle");
                HttpHelper.getInstance(this).doGet(requestCode, Apis.COMMON_GET_SHARE_CONFIG, map, this, view_loading, ShareInfoBean.class, false);
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD://点赞
                map.put("order_id", circleClick.getId());
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_ARTICLE_GOOD, map, this, view_loading, null, false);
                break;
            case ApiReqCode.HOUSECIRCLE_USER_ARTICLE_LISTS:
                // Set before the request is sent; each list callback clears it again.
                isLoading = true;
                map.put("page", page);
                map.put("page_size", Constants.PAGE_SIZE);
                // onSuccess casts the data for this request to an ArrayList of Circle.
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_USER_ARTICLE_LISTS, map, this, null, Circle.class, true);
                break;
            case ApiReqCode.HOUSECIRCLE_USER_ARTICLE_DELETE:
                map.put("article_id", circleClick.getId());
                // Delete is sent as a POST, while the other requests use GET.
                HttpHelper.getInstance(this).doPost(requestCode, Apis.HOUSECIRCLE_USER_ARTICLE_DELETE, map, this, view_loading, null, false);
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Turns the spinner on, so a refresh started from code looks like a pull; notifyData turns
        // it off.
        swipeToLoadLayout.setRefreshing(true);
        initLoadData();
    }

    private void initLoadData() {
        doRequest(22);
        // Resets paging and builds a new list and adapter, so rows from earlier pages are dropped
        // rather than appended to.
        hasMore = true;
        page = Constants.PAGE_START;
        dataList = new ArrayList<>();
        mAdapter = new CircleAdapter(this, dataList);
        mAdapter.setMine(true);
        mAdapter.setmCallback(this);
        // If the list view is not bound, stops before attaching the adapter or requesting data.
        if (recview == null) {
            return;
        }
        recview.setAdapter(mAdapter);
        doRequest(ApiReqCode.HOUSECIRCLE_USER_ARTICLE_LISTS);
    }

    private void loadMore() {
        doRequest(ApiReqCode.HOUSECIRCLE_USER_ARTICLE_LISTS);
    }

    @Override
    public void onSuccess(int requestCode, Object response, Object data) {
        switch (requestCode) {
            case ApiReqCode.COMMON_GET_SHARE_CONFIG://分享
                shareInfoBean = (ShareInfoBean) data;
                if (shareInfoBean != null) {
                    ShareCustomUtils.showShareDialog(this, shareInfoBean.getLink(), shareInfoBean.getImg(), shareInfoBean.getTitle(), shareInfoBean.getDesc());
                }
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD:
                // The count is computed from the old flag before the flag flips. Example: is_good
                // 0 with good_num 4 becomes good_num 5 with is_good 1; tapping again gives 4 and
                // 0.
                circleClick.setGood_num(circleClick.getIs_good() == 0 ? circleClick.getGood_num() + 1 : circleClick.getGood_num() - 1);
                circleClick.setIs_good(circleClick.getIs_good() == 0 ? 1 : 0);
                mAdapter.notifyDataSetChanged();
                break;
            case ApiReqCode.HOUSECIRCLE_USER_ARTICLE_LISTS:
                isLoading = false;
                ArrayList<Circle> list = (ArrayList<Circle>) data;
                dataList.addAll(list);
                // A full page means another may follow. A shorter page ends paging and hides the
                // adapter's loading footer.
                if (list.size() == Constants.PAGE_SIZE) {
                    mAdapter.setShowLoad(true);
                } else {
                    hasMore = false;
                    mAdapter.setShowLoad(false);
                }
                notifyData(true);
                break;
            case ApiReqCode.HOUSECIRCLE_USER_ARTICLE_DELETE:
                ToastUtil.showToast("删除成功");
                // Removes the article by object identity from the list the adapter shows.
                dataList.remove(circleClick);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String message) {
        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD:
                ToastUtil.showToast(message);
                break;
            case ApiReqCode.HOUSECIRCLE_USER_ARTICLE_LISTS:
                // Failures still stop the spinner, and the empty placeholder appears when nothing
                // has loaded; page stays, so the failed page is asked for again.
                isLoading = false;
                notifyData(false);
                break;
            case ApiReqCode.HOUSECIRCLE_USER_ARTICLE_DELETE:
                ToastUtil.showToast(message);
                break;
        }
    }

    @Override
    public void onError(int requestCode, Object response, String message) {
        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD:
                ToastUtil.showToast(message);
                break;
            case ApiReqCode.HOUSECIRCLE_USER_ARTICLE_LISTS:
                isLoading = false;
                notifyData(false);
                break;
            case ApiReqCode.HOUSECIRCLE_USER_ARTICLE_DELETE:
                ToastUtil.showToast(message);
                break;
        }
    }

    /**
     * Stops the refresh spinner. If the first page produced no rows, it adds a placeholder Circle
     * with id 0 that the adapter shows as the empty state. Otherwise a successful load advances
     * page. Example: an empty first page adds the placeholder, leaves page at PAGE_START, and
     * hasMore is already false.
     */
    private void notifyData(boolean loaded) {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (page == Constants.PAGE_START && dataList.size() == 0) {
            Circle circle = new Circle();
            circle.setId(0);
            dataList.add(circle);
        } else if (loaded) {
            // Advances after every successful load that leaves rows in the list, so the next
            // loadMore asks for the following page.
            page++;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdapterCallback(Object item, int actionId) {
        // Category items open the category's home screen. Article items are stored in circleClick
        // first, so any request started below uses that article.
        if (item instanceof CircleCategory) {
            Intent intent = new Intent(this, CircleHomeActivity.class);
            CircleCategory circleCategory = (CircleCategory) item;
            intent.putExtra("x_model", circleCategory);
            startActivity(intent);
        } else if (item instanceof Circle) {
            circleClick = (Circle) item;
            switch (actionId) {
                // Action 0 asks for confirmation; the delete is sent only from the dialog's
                // confirm button.
                case 0:
                    showDelDialog();
                    break;
                case 1:
                case 3://详情
                    // Details, like and share need an approved article (is_verify 1). The user
                    // page and category page open regardless.
                    if (circleClick.getIs_verify() == 1) {
                        Intent intent = new Intent(this, CircleDetailActivity.class);
                        intent.putExtra("x_model", circleClick);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("审核状态不可操作，请稍后再试");
                    }
                    break;
                case 2://点赞
                    if (circleClick.getIs_verify() == 1) {
                        // Liking needs a stored user; without one, the login screen opens instead.
                        if (AppSpUtil.getUser() != null) {
                            doRequest(ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD);
                        } else {
                            LoginManage.toLogin(this);
                        }
                    } else {
                        ToastUtil.showToast("审核状态不可操作，请稍后再试");
                    }
                    break;

                case 4://分享
                    if (circleClick.getIs_verify() == 1) {
                        doRequest(ApiReqCode.COMMON_GET_SHARE_CONFIG);
                    } else {
                        ToastUtil.showToast("审核状态不可操作，请稍后再试");
                    }

                    break;
                case 5://跳转用户详情
                    Intent intent = new Intent(this, CircleUserActivity.class);
                    intent.putExtra("x_model", circleClick);
                    startActivity(intent);
                    break;
                case 6:
                    Intent categoryIntent = new Intent(this, CircleHomeActivity.class);
                    categoryIntent.putExtra("x_model", circleClick.getCategory());
                    startActivity(categoryIntent);
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every playing video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    private void showDelDialog() {
        // Acts as a toggle: if the dialog is already showing, it is dismissed and no new one is
        // built.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            return;
        }
        mDialog = new Dialog(this, R.style.updateDialog);
        View contentView = getLayoutInflater().inflate(R.layout.layout_del, null);
        contentView.findViewById(R.id.iv_cancel).setOnClickListener((View v) -> mDialog.dismiss());
        contentView.findViewById(R.id.tv_cancel).setOnClickListener((View v) -> mDialog.dismiss());
        contentView.findViewById(R.id.tv_confirm).setOnClickListener((View v) -> {
            mDialog.dismiss();
            // The dialog is closed before the delete is sent. The request deletes the article held
            // in circleClick.
            doRequest(ApiReqCode.HOUSECIRCLE_USER_ARTICLE_DELETE);
        });
        mDialog.setContentView(contentView);
        mDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_rel;
    }
}
