/*
 * Shows one circle category as a collapsing header with image, name, fan count and follow buttons,
 * above two tabbed fragment pages. init sets up the status bar and the header views, then requests
 * the category info. onSuccess fills the header, sets the follow buttons and builds the pager,
 * while a failed info request closes the screen. The header exists as an open and a closed toolbar
 * copy, swapped by onOffsetChanged at half the scroll range, and setFollow keeps both copies in
 * step. Follow taps need a stored user; otherwise login runs, and its result triggers a fresh info
 * request.
 */
package com.velrarel.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.velrarel.MainApplication;
import com.velrarel.adapter.FgPagerAdapter;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.fragment.CircleHotFragment;
import com.velrarel.fragment.CircleLatestFragment;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.model.CircleCategory;
import com.velrarel.tablayout.CommonTabLayout;
import com.velrarel.tablayout.entity.TabEntity;
import com.velrarel.tablayout.listener.CustomTabEntity;
import com.velrarel.tablayout.listener.OnTabSelectListener;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.LoginManage;
import com.velrarel.utils.ToastUtil;
import com.velrarel.zzonline.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own offset, click and HTTP listener, so the handlers below switch on view id or
 * request code.
 */
public class CircleHomeActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        HttpCallbackListener {

    /**
     * Built in init only on KitKat or later; on older versions it stays null.
     */
    private ImmersionBar immersionBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.ctl_tabbar)
    CommonTabLayout ctl_tabbar;
    @BindView(R.id.view_loading)
    View view_loading;
    @BindView(R.id.iv_head_bg)
    ImageView iv_head_bg;
    @BindView(R.id.iv_open_avatar)
    ImageView iv_open_avatar;
    private TextView tv_open_name;
    private TextView tv_open_fans;
    private ImageView iv_open_exit;
    private ImageView iv_open_share;
    private ImageView iv_open_search;
    private TextView tv_followed_open;
    private TextView tv_to_follow_open;

    private ImageView iv_close_exit;
    private ImageView iv_close_share;
    private TextView tv_close_name;
    private ImageView iv_close_search;
    private TextView tv_followed;
    private TextView tv_to_follow;

    @BindView(R.id.include_toolbar_close)
    View toolbarClose;
    @BindView(R.id.include_toolbar_open)
    View toolbarOpen;
    @BindView(R.id.vp_container)
    ViewPager vp_container;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;

    /**
     * Tab titles, in the same order as the fragments initVp adds, so tab i matches page i.
     */
    private String[] mTitles = {"最新", "热评"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    private CircleLatestFragment latestFragment;
    private CircleHotFragment hotFragment;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private FgPagerAdapter mAdapter;
    /**
     * Starts as the intent's model, if any, and is replaced by the server's copy on a successful
     * info request; the follow toggle then edits it in place.
     */
    private CircleCategory circleCategory;

    /**
     * Fallback category id, used in requests only while circleCategory is null.
     */
    private String id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_circle_home;
    }

    @Override
    public StatusBarMode getStatusBarMode() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Lollipop and later only colour the status bar, while KitKat up to Lollipop also makes it
        // transparent; before KitKat neither branch runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                immersionBar = ImmersionBar.with(this)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true);
                immersionBar.init();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                immersionBar = ImmersionBar.with(this)
                        .transparentStatusBar()
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true);
                immersionBar.init();
            }
        }
        setSupportActionBar(toolbar);
        // Registered here and removed in onDestroy, so the header swap follows the scroll for the
        // screen's whole life.
        appBar.addOnOffsetChangedListener(this);

        // Either extra may be absent; doRequest uses the model's id when the model is present and
        // falls back to this id string.
        circleCategory = (CircleCategory) getIntent().getSerializableExtra("x_model");
        id = getIntent().getStringExtra("id");

        // The name, fans and open follow views are searched from the activity, while the exit,
        // share and search icons and the closed-header views are searched within the toolbar;
        // every clickable one is routed to onClick.
        tv_open_name = findViewById(R.id.tv_open_name);
        tv_open_fans = findViewById(R.id.tv_open_fans);
        tv_to_follow_open = findViewById(R.id.tv_to_follow_open);
        tv_to_follow_open.setOnClickListener(this);
        tv_followed_open = findViewById(R.id.tv_followed_open);
        tv_followed_open.setOnClickListener(this);
        iv_open_exit = toolbar.findViewById(R.id.iv_open_exit);
        iv_open_exit.setOnClickListener(this);
        iv_open_share = toolbar.findViewById(R.id.iv_open_share);
        iv_open_share.setOnClickListener(this);
        iv_open_search = toolbar.findViewById(R.id.iv_open_search);
        iv_open_search.setOnClickListener(this);

        iv_close_exit = toolbar.findViewById(R.id.iv_close_exit);
        iv_close_exit.setOnClickListener(this);
        iv_close_share = toolbar.findViewById(R.id.iv_close_share);
        iv_close_share.setOnClickListener(this);
        tv_close_name = toolbar.findViewById(R.id.tv_close_name);
        tv_to_follow = toolbar.findViewById(R.id.tv_to_follow);
        tv_to_follow.setOnClickListener(this);
        tv_followed = toolbar.findViewById(R.id.tv_followed);
        tv_followed.setOnClickListener(this);
        iv_close_search = toolbar.findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(this);
        // This is the first request; the header and pages stay empty until its response arrives.
        doRequest(ApiReqCode.HOUSECIRCLE_CATEGORY_INFO);
    }


    /**
     * Builds the two fragments and two tab entries anew each time it runs. A later request 50,
     * such as the one after login, reaches this method again.
     */
    private void initVp() {
        // Clearing first keeps a second run from stacking extra fragments and tabs on top of the
        // first set.
        mFragments.clear();
        mTabEntities.clear();
        latestFragment = new CircleLatestFragment();
        mFragments.add(latestFragment);
        hotFragment = new CircleHotFragment();
        mFragments.add(hotFragment);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        // Tab selection moves the pager and page selection moves the tab, so the two stay in step
        // whichever one the user drives.
        ctl_tabbar.setTabData(mTabEntities);
        ctl_tabbar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp_container.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // A fresh adapter over the rebuilt list replaces any adapter set by an earlier run.
        mAdapter = new FgPagerAdapter(getSupportFragmentManager(), mFragments);
        vp_container.setAdapter(mAdapter);
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ctl_tabbar.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp_container.setCurrentItem(0);
    }


    @Override
    protected void doRequest(int what) {
        HashMap<String, Object> map = new HashMap<>();
        switch (what) {
            case ApiReqCode.HOUSECIRCLE_CATEGORY_INFO:
                // Example: with no model in the intent and id "12", the request carries
                // category_id=12; once an info response has set the model, its id is sent instead.
                map.put("category_id", circleCategory != null ? circleCategory.getId() : id);
                HttpHelper.getInstance(this).doGet(what, Apis.HOUSECIRCLE_CATEGORY_INFO, map, this, view_loading, CircleCategory.class, false);
                break;
            case ApiReqCode.HOUSECIRCLE_CATEGORY_FOLLOW:
                map.put("order_id", circleCategory != null ? circleCategory.getId() : id);
                // No model class is passed, so onSuccess for this code reads no parsed object and
                // only flips the local flag.
                HttpHelper.getInstance(this).doGet(what, Apis.HOUSECIRCLE_CATEGORY_FOLLOW, map, this, view_loading, null, false);
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Shows the expanded header while the bar has scrolled at most half its range. Example:
        // with a total range of 400, offsets 0 to -200 keep the open header and -201 onward switch
        // to the closed one; integer division makes a range of 401 switch at the same point.
        if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange() / 2) {
            toolbarOpen.setVisibility(View.VISIBLE);
            toolbarClose.setVisibility(View.GONE);
        } else {
            toolbarOpen.setVisibility(View.GONE);
            toolbarClose.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the offset listener registered in init.
        appBar.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each pair of cases covers the same action in the open and in the closed header.
        switch (v.getId()) {
            case R.id.iv_close_exit:
            case R.id.iv_open_exit:
                finish();
                break;
            case R.id.iv_close_share:
            case R.id.iv_open_share:
                ToastUtil.showToast("分享");
                break;
            case R.id.iv_close_search:
            case R.id.iv_open_search:
                Intent intent = new Intent(this, CircleSearchActivity.class);
                // Starts the search screen with an empty x_key1 extra.
                intent.putExtra("x_key1", "");
                startActivity(intent);
                break;
            case R.id.tv_to_follow:
            case R.id.tv_to_follow_open:
            // The follow and followed buttons both send the same request, and onSuccess flips the
            // local flag, so one request code serves both follow and unfollow.
            case R.id.tv_followed:
            case R.id.tv_followed_open:
                // Without a stored user, login starts for a result; onActivityResult then reloads
                // the category rather than sending the follow request.
                if (AppSpUtil.getUser() == null) {
                    LoginManage.toLoginForResult(this);
                } else doRequest(ApiReqCode.HOUSECIRCLE_CATEGORY_FOLLOW);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object response, Object object) {
        switch (what) {
            case ApiReqCode.HOUSECIRCLE_CATEGORY_INFO:
                // The parsed object replaces any model from the intent, so later requests use its
                // id.
                circleCategory = (CircleCategory) object;
                GlideUtils.getInstance().LoadContextBlurBitmap(MainApplication.getInstance(), circleCategory.getImg_url(), iv_head_bg);
                GlideUtils.getInstance().LoadBitmapCenterCrop(MainApplication.getInstance(), circleCategory.getImg_url(), iv_open_avatar);
                tv_close_name.setText(circleCategory.getTitle());
                tv_open_name.setText(circleCategory.getTitle());
                // Example: a follow count of 8 shows as 8粉丝.
                tv_open_fans.setText(circleCategory.getFollow_num() + "粉丝");
                setFollow();
                // Runs again on each successful info request, including the one after login, and
                // rebuilds the pages each time.
                initVp();
                break;
            case ApiReqCode.HOUSECIRCLE_CATEGORY_FOLLOW:
                // Flips is_follow locally between 1 and 0; any value other than 1 becomes 1.
                circleCategory.setIs_follow(circleCategory.getIs_follow() == 1 ? 0 : 1);
                setFollow();
                break;
        }
    }

    @Override
    public void onFailure(int what, String result) {
        // An info failure closes the screen, since it has nothing to show; a follow failure only
        // shows the message.
        ToastUtil.showToast(result);
        if (what == ApiReqCode.HOUSECIRCLE_CATEGORY_INFO) {
            finish();
        }
    }

    @Override
    public void onError(int what, Object response, String result) {
        // Handled the same way as onFailure: always a toast, and the screen closes only for the
        // info request.
        ToastUtil.showToast(result);
        if (what == ApiReqCode.HOUSECIRCLE_CATEGORY_INFO) {
            finish();
        }
    }

    private void setFollow() {
        // An is_follow of 1 shows the followed buttons in both headers and hides the to-follow
        // ones; any other value does the reverse, so one button of each pair is visible.
        tv_followed.setVisibility(circleCategory.getIs_follow() == 1 ? View.VISIBLE : View.GONE);
        tv_followed_open.setVisibility(circleCategory.getIs_follow() == 1 ? View.VISIBLE : View.GONE);
        tv_to_follow.setVisibility(circleCategory.getIs_follow() == 1 ? View.GONE : View.VISIBLE);
        tv_to_follow_open.setVisibility(circleCategory.getIs_follow() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login request reloads the category, so the header and
        // follow state are fetched again after login.
        if (resultCode == RESULT_OK && requestCode == LoginManage.REQ_CODE_TO_LOGIN) {
            doRequest(ApiReqCode.HOUSECIRCLE_CATEGORY_INFO);
        }
    }
}
