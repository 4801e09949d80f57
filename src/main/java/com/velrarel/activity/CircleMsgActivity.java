/*
 * Hosts a messages fragment and a notices fragment as two tabs of a ViewPager through
 * FgPagerAdapter, with a back button that finishes the page. The messages fragment is told to load
 * in two cases. The first is when its view is created while page 0 is current. The second is each
 * time page 0 is selected. So it loads on first display and again whenever the user swipes back to
 * it.
 */
package com.velrarel.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.velrarel.adapter.FgPagerAdapter;
import com.velrarel.fragment.CircleNewsFragment;
import com.velrarel.fragment.CircleNoticeFragment;
import com.velrarel.tablayout.entity.TabEntity;
import com.velrarel.zzonline.R;

import java.util.ArrayList;

/**
 * 圈子消息页：消息、通知两个标签（ViewPager 的标题条）；消息页在其标签显示时才加载
 */
public class CircleMsgActivity extends BaseActivity {
    private ViewPager vp_container;
    /**
     * Kept so the lifecycle and page callbacks can recognise this exact fragment instance and call
     * it.
     */
    private CircleNewsFragment fgNews;

    @Override
    protected int getLayoutId() {
        return R.layout.act_circle_msg;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        findViewById(R.id.leftone).setOnClickListener(v -> finish());
        vp_container = findViewById(R.id.vp_container);
        fgNews = new CircleNewsFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(fgNews);
        fragments.add(new CircleNoticeFragment());
        ArrayList<TabEntity> tabs = new ArrayList<>();
        tabs.add(new TabEntity(getString(R.string.circle_msg_tab_news), 0, 0));
        tabs.add(new TabEntity(getString(R.string.circle_msg_tab_notice), 0, 0));
        // 消息页的视图建好且它的标签在显示时加载
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // The page check skips the load when fgNews's view is rebuilt while the notices
                // tab is the one showing.
                if (f == fgNews && vp_container.getCurrentItem() == 0) {
                    fgNews.initLoadData();
                }
            }
        }, false);
        // The adapter is set only after the lifecycle callback is registered, so the first
        // creation of fgNews's view is seen; the false flag limits the callback to this manager's
        // own fragments, not nested children.
        vp_container.setAdapter(new FgPagerAdapter(getSupportFragmentManager(), fragments, tabs));
        vp_container.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Calls initLoadData on every return to tab 0, on top of the call made when the
                // view is first created.
                if (position == 0) {
                    fgNews.initLoadData();
                }
            }
        });
    }

    /**
     * Empty because this page sends no requests itself.
     */
    @Override
    protected void doRequest(int requestType) {
    }
}
