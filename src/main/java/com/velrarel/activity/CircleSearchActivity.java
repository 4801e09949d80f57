/*
 * Searches circle articles by keyword and shows the results in a paged list. A keyword passed in
 * the intent starts a search at once. After that, the keyboard's send or Enter key, or the search
 * button, goes through gotoSearch. gotoSearch records the keyword in search history and restarts
 * from the first page. onSuccess replaces or appends rows depending on the page. It turns
 * load-more on or off from the pagination data, shows the empty view and advances the page
 * counter. Every reply sends MSG_LOAD_FINISH so the base list can end its loading state.
 */
package com.velrarel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarel.Constants;
import com.velrarel.adapter.CircleSearchAdapter;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.extendlistview.XListView;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.model.BaseResponse;
import com.velrarel.model.Circle;
import com.velrarel.model.Page;
import com.velrarel.utils.CommonUtils;
import com.velrarel.utils.HistorySearchHelper;
import com.velrarel.utils.ToastUtil;
import com.velrarel.view.EditTextWithDel;
import com.velrarel.zzonline.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CircleSearchActivity extends BaseListActivity implements HttpCallbackListener{
    private String keyword;
    private CircleSearchAdapter mAdapter;
    private HistorySearchHelper historySearchHelper;
    /**
     * The page the next request asks for. bindRefreshData resets it to PAGE_START, and each
     * successful reply moves it up by one.
     */
    private int currentPage = Constants.PAGE_START;
    @BindView(R.id.xlist)
    XListView xlist;
    @BindView(R.id.view_null)
    View view_null;
    @BindView(R.id.edit_top)
    EditTextWithDel edit_top;

    @Override
    protected int getLayoutId() {
        return R.layout.act_circle_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initBaseListView();
        initView();
    }

    private void initView() {
        edit_top.setHint("搜索建房疑问");
        // The extra may be missing; then nothing loads until the user searches.
        keyword = getIntent().getStringExtra("x_key1");
        edit_top.setText(keyword);
        historySearchHelper =new HistorySearchHelper(this);
        edit_top.setOnEditorActionListener(new TextView.OnEditorActionListener () {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and a raw Enter key event start a search. Returning
                // true consumes the event, even when the text is empty.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        ||(event != null&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //点击搜索的时候隐藏软键盘
                    String key = edit_top.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtil.showToast("请输入搜索词");
                        return true;
                    }
                    gotoSearch(key);
                    CommonUtils.hideKeyboard(CircleSearchActivity.this);
                    edit_top.clearFocus();
                    return true;
                }
                return false;
            }
        });
        initList();
        if(!TextUtils.isEmpty(keyword)) {
            bindRefreshData();
        }
    }

    private void initList() {
        mAdapter = new CircleSearchAdapter(this);
        xlist.setAdapter(mAdapter);
        // Both pull gestures start disabled. onSuccess turns load-more on only when the pagination
        // data shows more pages.
        xlist.setPullRefreshEnable(false);
        xlist.setPullLoadEnable(false);
    }

    @Override
    protected void doRequest(int requestCode) {

        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_ARTICLE_SEARCH:
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("keyword", keyword);
                params.put("page", currentPage);
                params.put("page_size", Constants.PAGE_SIZE);
                HttpHelper.getInstance(this).doPost(requestCode,
                        Apis.HOUSECIRCLE_ARTICLE_SEARCH, params, this, null, Circle.class, true);
                break;
        }
    }

    @Override
    public AbsListView getListView() {
        return xlist;
    }

    @Override
    protected int bindRefreshData() {
        // The reset must come before the request so that onSuccess sees PAGE_START and replaces
        // the list instead of appending.
        currentPage = Constants.PAGE_START;
        doRequest(ApiReqCode.HOUSECIRCLE_ARTICLE_SEARCH);
        return 0;
    }

    @Override
    protected int bindMoreData() {
        // currentPage already points at the next page because onSuccess advanced it.
        doRequest(ApiReqCode.HOUSECIRCLE_ARTICLE_SEARCH);
        return 0;
    }

    @OnClick({R.id.leftone,R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftone:
                finish();
                break;
            case R.id.tv_search:
                String key = edit_top.getText().toString();
                // Unlike the keyboard path, this text is not trimmed before the empty check.
                if (TextUtils.isEmpty(edit_top.getText().toString())) {
                    ToastUtil.showToast("请输入搜索词");
                    return;
                }
                gotoSearch(key);
                break;
        }
    }

    private void gotoSearch(String key){
        keyword = key;
        // A keyword already in history is deleted and inserted again, so it is never stored twice.
        if(!historySearchHelper.hasData(keyword)){
            historySearchHelper.insertData(keyword);
        }else {
            //  delete first
            historySearchHelper.delData(keyword);
            historySearchHelper.insertData(keyword);
        }
        bindRefreshData();
    }

    @Override
    public void onSuccess(int requestCode, Object result, Object model) {
        // MSG_LOAD_FINISH goes to baseUpdateHandler on success, failure and error alike.
        baseUpdateHandler.sendEmptyMessage(MSG_LOAD_FINISH);
        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_ARTICLE_SEARCH:
                ArrayList<Circle> circles = (ArrayList<Circle>) model;
                // The first page replaces the rows and later pages are appended. For example,
                // after pages 1 and 2 the adapter holds both pages' rows.
                if (currentPage == Constants.PAGE_START) {
                    mAdapter.setItems(circles);
                } else {
                    mAdapter.addItems(circles);
                }
                Page page =((BaseResponse)result).getPagination();
                if (page!=null){
                    // With page 1 of 3 load-more is enabled; with 3 of 3 it is disabled. With no
                    // pagination data the previous setting stays.
                    boolean hasMoreData = page.getPageNumber() < page.getMaxPageNumber();
                    xlist.setPullLoadEnable(hasMoreData);
                }
                // The empty view appears only when the first page brings no rows. An empty later
                // page keeps the earlier results visible.
                if (currentPage == Constants.PAGE_START && mAdapter.getCount() == 0) {
                    view_null.setVisibility(View.VISIBLE);
                } else {
                    view_null.setVisibility(View.GONE);
                }
                // The counter only advances on success, so after a failure the next load asks for
                // the same page again.
                currentPage++;
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String retMsg) {
        // Only search failures show the message; other request codes just end the loading state.
        baseUpdateHandler.sendEmptyMessage(MSG_LOAD_FINISH);
        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_ARTICLE_SEARCH:
                ToastUtil.showToast(retMsg);
                break;
            default :
                break;

        }
    }

    @Override
    public void onError(int requestCode, Object error, String msg) {
        baseUpdateHandler.sendEmptyMessage(MSG_LOAD_FINISH);
        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_ARTICLE_SEARCH:
                ToastUtil.showToast(msg);
                break;
            default :
                break;
        }
    }
}
