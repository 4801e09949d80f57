/*
 * Shows a paged list of free drawings and opens a drawing's download link only for VIP users,
 * offering a VIP upgrade dialog to everyone else. The user's profile is fetched in init and again
 * in every onResume, and that response alone decides whether the dialog pops up on entry. List
 * pages are requested with currentPage: bindRefreshData resets it, onSuccess fills or extends the
 * adapter and then advances it, and pull-to-load turns on only while the server's pagination
 * reports more pages. Every network callback first sends MSG_LOAD_FINISH to the base class
 * handler. The isShowDialog flag is shared by the click handler and the profile callback so that a
 * second dialog is not stacked on top of the first.
 */
package com.velrarel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.velrarel.Constants;
import com.velrarel.adapter.FreePaperAdapter;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.extendlistview.XListView;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.model.BaseResponse;
import com.velrarel.model.Page;
import com.velrarel.model.PaperDetailBean;
import com.velrarel.model.UserInfo;
import com.velrarel.utils.ScreenUtils;
import com.velrarel.utils.ToastUtil;
import com.velrarel.view.DefaultCustomDialog;
import com.velrarel.zzonline.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FreePaperActivity extends BaseListActivity implements HttpCallbackListener {
    @OnClick(R.id.ll_back)
    void ll_back() {
        finish();
    }

    @BindView(R.id.xlist)
    XListView xlist;
    @BindView(R.id.view_null)
    View view_null;
    private FreePaperAdapter mAdapter;
    /**
     * Page number sent with the next list request. It is reset to PAGE_START on refresh and
     * incremented after each successful list load, so it always names the page not yet fetched.
     */
    private int currentPage = Constants.PAGE_START;
    @BindView(R.id.tv_titlebar_title)
    TextView tv_titlebar_title;
    private UserInfo mUserinfo;
    /**
     * True while the VIP hint dialog is open. Each of the dialog's three buttons clears it.
     */
    private boolean isShowDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        initBaseListView();
        // onResume requests the profile again, so the VIP state is refreshed each time the screen
        // comes back to the front.
        doRequest(ApiReqCode.USER_INFO);
        tv_titlebar_title.setText("免费图纸-vip专享");
        initList();
        // Loads the first page right away, since both pull gestures are switched off in initList.
        bindRefreshData();
    }

    private void initList() {
        mAdapter = new FreePaperAdapter(this);
        xlist.setAdapter(mAdapter);
        // Pull-to-load stays off until onSuccess reads a pagination block that reports further
        // pages.
        xlist.setPullRefreshEnable(false);
        xlist.setPullLoadEnable(false);
        xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {//item点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int _position, long id) {
                if (_position > mAdapter.getCount()) {
                    return;
                }
                if (_position < 1) {
                    // 跳过列表头部
                    return;
                }
                // The list has a header row at position 0, so the clicked position is shifted down
                // by one: a tap on the first drawing arrives as 1 and reads adapter item 0.
                int position = _position - 1;
                // VIP means the profile's is_vip equals 1. If the profile has not loaded yet
                // (mUserinfo is null), the tap falls through to the hint dialog instead of opening
                // the link.
                if (mUserinfo != null && mUserinfo.getProfile().getIs_vip() == 1) {
                    Uri uri = Uri.parse(((PaperDetailBean) mAdapter.getItem(position)).getDownload_url());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    if (!isShowDialog) {
                        showHintDialog();
                    }
                }
            }
        });
    }

    private void showHintDialog() {
        isShowDialog = true;
        // The popup is 3/5 of the screen width (1080 px gives 648 px). It ignores taps outside but
        // can be closed with back.
        new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .maxWidth(ScreenUtils.getScreenWidth() * 3 / 5)
                .asCustom(new DefaultCustomDialog(this, "您还不是VIP会员，升级会员即可解锁免费图纸！", "取消", "成为会员", new DefaultCustomDialog.PopClickListener() {
                    @Override
                    public void onNotClick() {
                        // Cancel and the close button also finish the activity, so a non-VIP user
                        // leaves the list.
                        isShowDialog = false;
                        finish();
                    }

                    @Override
                    public void onDoneClick() {
                        // Upgrading keeps this activity on the stack. When the user returns,
                        // onResume fetches the profile again and shows the dialog again if is_vip
                        // is still not 1.
                        isShowDialog = false;
                        Intent intent = new Intent(FreePaperActivity.this, VipUpgradeActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void clickDelete() {
                        isShowDialog = false;
                        finish();
                    }
                }))
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doRequest(ApiReqCode.USER_INFO);
    }

    @Override
    protected void doRequest(int requestCode) {
        // A fresh map per call. The profile request posts it empty.
        Map<String, Object> map = new HashMap<>();
        switch (requestCode) {
            case ApiReqCode.USER_INFO:
                HttpHelper.getInstance(this).doPost(requestCode, Apis.USER_INFO, map, this, null, UserInfo.class, false);
                break;
            case ApiReqCode.DRAWING_FREE_LIST:
                // Sends currentPage as it stands; it is advanced only after the response arrives.
                map.put("page", currentPage);
                map.put("page_size", Constants.PAGE_SIZE);
                // onSuccess casts the data for this request to an ArrayList of PaperDetailBean.
                HttpHelper.getInstance(this).doGet(requestCode, Apis.DRAWING_FREE_LIST, map, this, null, PaperDetailBean.class, true);
                break;
        }
    }

    @Override
    public AbsListView getListView() {
        return xlist;
    }

    @Override
    protected int bindRefreshData() {
        // Resetting before the request makes onSuccess replace the adapter's rows instead of
        // appending them.
        currentPage = Constants.PAGE_START;
        doRequest(ApiReqCode.DRAWING_FREE_LIST);
        return 0;
    }

    @Override
    protected int bindMoreData() {
        // currentPage is not touched here because the previous successful load already advanced it
        // to the next page.
        doRequest(ApiReqCode.DRAWING_FREE_LIST);
        return 0;
    }

    @Override
    public void onSuccess(int requestCode, Object response, Object data) {
        // Sent for every request code, including the profile request, so the base list's loading
        // state always ends.
        baseUpdateHandler.sendEmptyMessage(MSG_LOAD_FINISH);
        switch (requestCode) {
            case ApiReqCode.DRAWING_FREE_LIST:
                ArrayList<PaperDetailBean> list = (ArrayList<PaperDetailBean>) data;
                if (currentPage == Constants.PAGE_START) {
                    mAdapter.setItems(list);
                } else {
                    mAdapter.addItems(list);
                }
                Page pagination = ((BaseResponse) response).getPagination();
                if (pagination != null) {
                    // Example: pageNumber 2 of maxPageNumber 3 keeps loading on; 3 of 3 switches
                    // it off.
                    xlist.setPullLoadEnable(pagination.getPageNumber() < pagination.getMaxPageNumber());
                }
                // The empty placeholder shows only when the first page comes back with no rows.
                if (currentPage == Constants.PAGE_START && mAdapter.getCount() == 0) {
                    view_null.setVisibility(View.VISIBLE);
                } else {
                    view_null.setVisibility(View.GONE);
                }
                // After the first page, currentPage is PAGE_START + 1, which is what bindMoreData
                // will request next.
                currentPage++;
                break;
            case ApiReqCode.USER_INFO:
                mUserinfo = (UserInfo) data;
                // A non-VIP profile opens the dialog as soon as it arrives, on entry and on each
                // resume. A null profile shows nothing.
                if (mUserinfo != null && mUserinfo.getProfile().getIs_vip() != 1) {
                    if (!isShowDialog) {
                        showHintDialog();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String message) {
        // Only list failures are reported to the user; a failed profile request leaves mUserinfo
        // as it was.
        baseUpdateHandler.sendEmptyMessage(MSG_LOAD_FINISH);
        switch (requestCode) {
            case ApiReqCode.DRAWING_FREE_LIST:
                ToastUtil.showToast(message);
                break;
        }
    }

    @Override
    public void onError(int requestCode, Object response, String message) {
        baseUpdateHandler.sendEmptyMessage(MSG_LOAD_FINISH);
        switch (requestCode) {
            case ApiReqCode.DRAWING_FREE_LIST:
                ToastUtil.showToast(message);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_free_paper;
    }

}
