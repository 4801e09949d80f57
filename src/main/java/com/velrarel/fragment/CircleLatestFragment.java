/*
 * Shows one category's circle articles newest first as a paged list and handles the taps its
 * adapter reports. init takes the category from the host activity's intent, sets up the list and a
 * scroll listener, and refreshData then resets paging and requests the first page. Each request
 * leaves through doRequest and its reply returns by the same type code to onSuccess, onFailure or
 * onError. Pages are added to dataList, which the adapter shares, and notifyData then advances
 * page.
 */
package com.velrarel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarel.Constants;
import com.velrarel.activity.CircleDetailActivity;
import com.velrarel.activity.CircleUserActivity;
import com.velrarel.adapter.CircleAdapter;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.fragment.base.MyBaseFragment;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.intefaces.AdapterCallback;
import com.velrarel.model.Circle;
import com.velrarel.model.CircleCategory;
import com.velrarel.model.ShareInfoBean;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.LoginManage;
import com.velrarel.utils.ShareCustomUtils;
import com.velrarel.utils.ToastUtil;
import com.velrarel.view.MyBottomSheetDialog;
import com.velrarel.zzonline.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 最新
 */
public class CircleLatestFragment extends MyBaseFragment implements AdapterCallback, HttpCallbackListener {


    @BindView(R.id.recview)
    RecyclerView recview;
    @BindView(R.id.view_loading)
    View view_loading;
    private CircleAdapter mAdapter;
    /**
     * The adapter wraps this same list, so rows appear by adding to it and notifying the adapter;
     * refreshData swaps both at once.
     */
    private ArrayList<Circle> dataList;
    /**
     * Page number for the next list request; only notifyData advances it, after a reply has been
     * added.
     */
    private int page = Constants.PAGE_START;
    /**
     * Set false when a reply has fewer than PAGE_SIZE rows, so the scroll listener stops loading
     * until refreshData resets it.
     */
    private boolean hasMore = true;
    /** True while a list request is out, so the same page is not asked for twice. */
    private boolean isLoading = false;
    private MyBottomSheetDialog bottomSheetDialog;
    /**
     * Row from the last adapter callback; like and share requests send its id, and the like reply
     * edits its counts in place.
     */
    private Circle circleClick;
    private ShareInfoBean shareInfoBean;
    private CircleCategory circleCategory;
    /**
     * Category id from the intent's id extra, used only when no x_model category was passed; null
     * if that extra is absent.
     */
    private String id = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fg_circle_latest;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Both values are read from the host activity's launch intent, so the activity must be
        // attached when init runs.
        circleCategory = (CircleCategory) getActivity().getIntent().getSerializableExtra("x_model");
        id = getActivity().getIntent().getStringExtra("id");
        recview.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        recview.setLayoutManager(mLinearLayoutManager);
        recview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滑动
                    RecyclerView.LayoutManager manager = recview.getLayoutManager();
                    int lastPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    // At the bottom when, say, 20 items have position 19 last visible, since 19 >=
                    // 19; hasMore and isLoading keep a finished list or a pending request from
                    // loading. The inner check also needs more items than are shown, so a list of
                    // 6 that fits on screen never loads more.
                    if (manager.getChildCount() > 0 && lastPosition >= manager.getItemCount() - 1 && hasMore && !isLoading) {//如果要改成横向的，这里的判断要换成水平的
                        //如果子view的数量大于0 并且 最后可见的item position >= 总数减1 就是到底部了
                        if (manager.getItemCount() > manager.getChildCount()) {//列表超出一屏时才加载更多
                            //底部了，添加底部
                            loadMore();
                        }
                    }
                }
            }

        });
        refreshData();
    }

    /**
     * Resets page to PAGE_START and hasMore to true, builds a new list and adapter and sends the
     * first request; isLoading is not touched.
     */
    private void refreshData() {
        hasMore = true;
        page = Constants.PAGE_START;
        dataList = new ArrayList<>();
        mAdapter = new CircleAdapter(getActivity(), dataList);
        mAdapter.setmCallback(this);
        // With no bound list the adapter is not attached and nothing is requested, though paging
        // state is already reset.
        if (recview == null) {
            return;
        }
        recview.setAdapter(mAdapter);
        doRequest(ApiReqCode.HOUSECIRCLE_CATEGORY_ARTICLE_LIST);
    }

    /**
     * Same list request as the first page; notifyData already advanced page after the previous
     * reply, so this fetches the next one.
     */
    private void loadMore() {
        doRequest(ApiReqCode.HOUSECIRCLE_CATEGORY_ARTICLE_LIST);
    }

    /**
     * Type codes are the ApiReqCode constants of the cases below. The same code comes back as
     * type in onSuccess. The share config and like codes read circleClick, so they must follow
     * onAdapterCallback. Other codes send nothing.
     */
    @Override
    protected void doRequest(int type) {
        HashMap<String, Object> params = new HashMap<>();
        switch (type) {
            case ApiReqCode.HOUSECIRCLE_CATEGORY_ARTICLE_LIST://文章列表
                // The category object's id takes priority over the id extra; ordering by
                // created_at is all that differs from the hot list.
                params.put("category_id", circleCategory != null ? circleCategory.getId() : id);
                params.put("orders", "created_at");
                params.put("page", page);
                params.put("page_size", Constants.PAGE_SIZE);
                // Set before sending so an idle scroll during the call cannot request this page
                // twice; the success, failure and error paths for this code all reset it.
                isLoading = true;
                HttpHelper.getInstance(getActivity()).doPost(type, Apis.HOUSECIRCLE_CATEGORY_ARTICLE_LIST, params, this, view_loading, Circle.class, true);
                break;
            case ApiReqCode.COMMON_GET_SHARE_CONFIG://获取分享内容
                params.put("article_id", circleClick.getId());
                params.put("module", "housecirclearticle");
                HttpHelper.getInstance(getActivity()).doGet(type, Apis.COMMON_GET_SHARE_CONFIG, params, this, view_loading, ShareInfoBean.class, false);
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD://点赞
                params.put("order_id", circleClick.getId());
                HttpHelper.getInstance(getActivity()).doGet(type, Apis.HOUSECIRCLE_ARTICLE_GOOD, params, this, view_loading, null, false);
                break;
        }
    }

    @Override
    public void onAdapterCallback(Object obj, int flag) {
        if (obj instanceof Circle) {
            circleClick = (Circle) obj;
            switch (flag) {
                case 1://进入详情
                    Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
                    intent.putExtra("x_model", circleClick);
                    startActivity(intent);
                    break;
                case 2://点赞
                    // A like needs a stored user; otherwise the login screen is started for a
                    // result and nothing is sent.
                    if (AppSpUtil.getUser() == null) {
                        LoginManage.toLoginForResult(getActivity());
                    } else {
                        doRequest(ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD);
                    }

                    break;
                case 3://评论
                    Intent commentIntent = new Intent(getActivity(), CircleDetailActivity.class);
                    commentIntent.putExtra("x_model", circleClick);
                    startActivity(commentIntent);

                    break;
                case 4://分享
                    doRequest(ApiReqCode.COMMON_GET_SHARE_CONFIG);

                    break;
                case 5://进入用户空间
                    Intent userIntent = new Intent(getActivity(), CircleUserActivity.class);
                    userIntent.putExtra("x_model", circleClick);
                    startActivity(userIntent);

                    break;
            }

        }
    }

    @Override
    public void onSuccess(int type, Object response, Object result) {
        switch (type) {
            case ApiReqCode.HOUSECIRCLE_CATEGORY_ARTICLE_LIST:
                isLoading = false;
                // result must be a non-null list; rows are added to the end, so earlier pages
                // remain.
                ArrayList<Circle> list = (ArrayList<Circle>) result;
                dataList.addAll(list);
                // A full page of PAGE_SIZE rows keeps hasMore true and passes true to setShowLoad;
                // a shorter one, empty included, ends paging.
                if (list.size() == Constants.PAGE_SIZE) {//不够一页 就表示加载完成
                    mAdapter.setShowLoad(true);
                } else {
                    hasMore = false;
                    mAdapter.setShowLoad(false);
                }
                notifyData();
                break;
            case ApiReqCode.COMMON_GET_SHARE_CONFIG://分享
                shareInfoBean = (ShareInfoBean) result;
                if (shareInfoBean != null) {
                    ShareCustomUtils.showShareDialog(getActivity(), shareInfoBean.getLink(), shareInfoBean.getImg(), shareInfoBean.getTitle(), shareInfoBean.getDesc());
                }
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD:
                // The count is set before the flag flips, because it depends on the old flag:
                // is_good 0 with 5 likes becomes 6 and 1, and liking again returns 5 and 0. The
                // reply body is not read.
                circleClick.setGood_num(circleClick.getIs_good() == 0 ? circleClick.getGood_num() + 1 : circleClick.getGood_num() - 1);
                circleClick.setIs_good(circleClick.getIs_good() == 0 ? 1 : 0);
                mAdapter.notifyDataSetChanged();
                break;


        }
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        // Failures show a toast and end a pending list load. page and hasMore stay the same, so the
        // next scroll to the bottom asks for the same page again.
        if (requestCode == ApiReqCode.HOUSECIRCLE_CATEGORY_ARTICLE_LIST) isLoading = false;
        ToastUtil.showToast(msg);
    }

    @Override
    public void onError(int requestCode, Object response, String msg) {
        if (requestCode == ApiReqCode.HOUSECIRCLE_CATEGORY_ARTICLE_LIST) isLoading = false;
        ToastUtil.showToast(msg);
    }

    /**
     * An empty first page gets one placeholder Circle with id 0 and page stays at PAGE_START, with
     * hasMore already false; any other reply advances page by one, e.g. PAGE_START to PAGE_START +
     * 1 after a full first page.
     */
    private void notifyData() {
        if (page == Constants.PAGE_START && dataList.size() == 0) {//第一页没有数据，添加空占位
            Circle circle = new Circle();
            circle.setId(0);
            dataList.add(circle);
        } else {
            page++;
        }
        mAdapter.notifyDataSetChanged();
    }

}
