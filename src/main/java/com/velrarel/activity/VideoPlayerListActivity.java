/*
 * Shows a vertical list of videos for the "news_id" passed in the intent, and keeps a
 * ScrollCalculatorHelper informed of which rows are visible as the list scrolls. init styles the
 * status bar, pushes the toolbar below it, starts the list request and attaches the back and
 * scroll listeners. When the request succeeds, the adapter, the layout manager and the helper are
 * created together. Until then scroll callbacks skip the helper because it is still null. Share
 * taps from any row go to share(), and lifecycle, back and rotation events are passed on to
 * GSYVideoManager and the adapter.
 */
package com.velrarel.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.umeng.socialize.UMShareAPI;
import com.velrarel.MainApplication;
import com.velrarel.adapter.VideoPlayerRecycleAdapter;
import com.velrarel.api.ApiResCode;
import com.velrarel.httpUtils.RxSubscriber;
import com.velrarel.httpinstance.HttpVideoList;
import com.velrarel.response.BaseResponse;
import com.velrarel.response.GetShareInfoResponse;
import com.velrarel.response.VideoListResponse;
import com.velrarel.utils.ScrollCalculatorHelper;
import com.velrarel.utils.ShareCustomUtils;
import com.velrarel.utils.StatusBarUtil;
import com.velrarel.utils.ToastUtil;
import com.velrarel.view.MyBottomSheetDialog;
import com.velrarel.zzonline.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerListActivity extends BaseActivity {
    private LinearLayoutManager linearLayoutManager;
    private View custom_toolbar_video;
    private LinearLayout llTopBack;
    private RecyclerView videoPlayerRecycle;
    private List<View> mViews = new ArrayList<>();
    private VideoPlayerRecycleAdapter recyclerNormalAdapter;
    private ScrollCalculatorHelper scrollCalculatorHelper;
    /**
     * While true, scroll movement is not passed to the helper; no line shown here sets it, so it
     * stays false.
     */
    private boolean mFull;
    private ImmersionBar immersionBar;
    /**
     * Read once in init and used for both the list request and the share request; it is null when
     * the intent has no such extra.
     */
    private String news_id;
    private GetShareInfoResponse getShareInfoResponse;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The outer check is implied by the inner one, so the immersion bar is only applied on API
        // 21 and up; below that immersionBar stays null and is handed to the adapter as null on
        // rotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                immersionBar = ImmersionBar.with(this)
                        .statusBarColor(R.color.black)//状态栏颜色，不写默认透明色
                        .statusBarDarkFont(false);//状态栏字体是深色，不写默认为亮色
                immersionBar.init();
            }
        }
        llTopBack = findViewById(R.id.ll_top_back);
        custom_toolbar_video = findViewById(R.id.custom_toolbar_video);
        videoPlayerRecycle = findViewById(R.id.video_player__recycle);
        // Created here but attached to the RecyclerView only after data arrives; before that its
        // find-position calls report no visible rows.
        linearLayoutManager = new LinearLayoutManager(VideoPlayerListActivity.this);
        news_id = getIntent().getStringExtra("news_id");

        // 在toolbar的linearparams里增加topMargin
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) custom_toolbar_video.getLayoutParams();
        // Drops the toolbar by the status bar height so it is not drawn under the bar; the cast
        // requires the toolbar's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        linearParams.topMargin = StatusBarUtil.getStatusBarHeight(VideoPlayerListActivity.this);
        custom_toolbar_video.setLayoutParams(linearParams);
        // The request is asynchronous and its results are delivered on the main thread, so the
        // listeners below are always in place before the list is filled.
        initVideoData();
        llTopBack.setOnClickListener(new View.OnClickListener() { //返回上个页面
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoPlayerRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {

            //大列表小视频
            int lastVisibleItem, firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a stop in scrolling refreshes the positions and hands the idle state to the
                // helper, so it can settle on one row once the list comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (scrollCalculatorHelper != null) {
                        scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if (!mFull) {
                    if (scrollCalculatorHelper != null) {
                        // The last argument is the visible span minus one: rows 3 to 6 on screen
                        // give 6 - 3 = 3.
                        scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                    }
                }
            }
        });
    }

    @Override
    protected void doRequest(int requestType) {

    }

    /**
     * Loads the list on an IO thread and handles the result on the main thread. The progress
     * dialog appears on subscribe and is hidden in onComplete. RxJava does not call onComplete
     * after an error, so on failure this class leaves the dialog to RxSubscriber's own error
     * handling.
     */
    private void initVideoData() {
        HttpVideoList.getInstance(MainApplication.getInstance())
                .onGetVideoList(news_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgressDialog("请稍后");
                    }
                })
                .subscribe(new RxSubscriber<BaseResponse<List<VideoListResponse>>>(MainApplication.getInstance()) {
                    @Override
                    protected void _onNext(BaseResponse<List<VideoListResponse>> response) {
                        // A null response, a code other than CODE_SUCCESS or null data leaves the list
                        // without an adapter and shows no message.
                        if (response != null && response.getCode() == ApiResCode.CODE_SUCCESS) {
                            if (response.getDatas() == null) {
                                return;
                            }
                            recyclerNormalAdapter = new VideoPlayerRecycleAdapter(VideoPlayerListActivity.this, response.getDatas(), new VideoPlayerRecycleAdapter.ShareClickListener() {
                                @Override
                                public void onShareClickListener(int itemId) {
                                    share();
                                }
                            });
                            // The layout manager is only attached here, once there is data to
                            // show.
                            videoPlayerRecycle.setLayoutManager(linearLayoutManager);
                            videoPlayerRecycle.setAdapter(recyclerNormalAdapter);

                            // The helper's active band is centred on the screen and extends 180dp
                            // each way. For example, a 1920px screen at density 3 gives 960 - 540
                            // = 420 for the top and 960 + 540 = 1500 for the bottom.
                            int rangeTop = CommonUtil.getScreenHeight(VideoPlayerListActivity.this) / 2 - CommonUtil.dip2px(VideoPlayerListActivity.this, 180);
                            int rangeBottom = CommonUtil.getScreenHeight(VideoPlayerListActivity.this) / 2 + CommonUtil.dip2px(VideoPlayerListActivity.this, 180);
                            // The helper is given the player view id and the adapter's progress
                            // map. A later load replaces both the helper and the adapter.
                            scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_recycle_player, rangeTop, rangeBottom, recyclerNormalAdapter.getVideoProgressMap());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg, BaseResponse<List<VideoListResponse>> response) {
                        // No screen-specific error handling; RxSubscriber's default decides what
                        // the user sees.
                        super._onError(code, msg, response);
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        super.onComplete();
                    }
                });
    }

    private MyBottomSheetDialog bottomSheetDialog;

    /**
     * Share info is requested by news_id alone. The clicked item id is ignored, so every row
     * shares the same link.
     */
    private void share() {
        HttpVideoList.getInstance(MainApplication.getInstance())
                .onGetShareInfo(news_id, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgressDialog("请稍后");
                    }
                })
                .subscribe(new RxSubscriber<BaseResponse<GetShareInfoResponse>>(MainApplication.getInstance()) {
                    @Override
                    protected void _onNext(BaseResponse<GetShareInfoResponse> response) {
                        // On success a null payload returns silently; any other code shows the
                        // server message as a toast.
                        if (response.getCode() == ApiResCode.CODE_SUCCESS) {
                            getShareInfoResponse = response.getDatas();
                            if (getShareInfoResponse == null) return;
                            // Opens the share dialog with the link, image, title and description
                            // exactly as the server sent them.
                            ShareCustomUtils.showShareDialog(VideoPlayerListActivity.this, getShareInfoResponse.getLink(), getShareInfoResponse.getImg(), getShareInfoResponse.getTitle(), getShareInfoResponse.getDesc());
                        } else {
                            ToastUtil.showToast(response.getMsg());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg, BaseResponse<GetShareInfoResponse> response) {
                        super._onError(code, msg, response);
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        super.onComplete();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so the share flow can finish when the user
        // returns from the app that was shared to.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True between onPause and onResume; while true, rotation does not hand the configuration to
     * the adapter.
     */
    private boolean isPause;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (recyclerNormalAdapter != null && recyclerNormalAdapter.getListNeedAutoLand() && !isPause) {
            recyclerNormalAdapter.onConfigurationChanged(this, newConfig, immersionBar);
        }
    }

    private void onBackPressAdapter() {
        if (recyclerNormalAdapter != null && recyclerNormalAdapter.getListNeedAutoLand()) {
            recyclerNormalAdapter.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The adapter handles back first. If GSYVideoManager then leaves a window-level full
        // screen, the activity stays open; otherwise the normal back behaviour finishes it.
        onBackPressAdapter();
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // Pauses playback together with the activity, and onResume below resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player first, then lets the adapter clean up; the adapter is null if the
        // list never loaded.
        GSYVideoManager.releaseAllVideos();
        if (recyclerNormalAdapter != null)
            recyclerNormalAdapter.onDestroy();
    }
}
