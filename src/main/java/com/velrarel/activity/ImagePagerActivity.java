/*
 * Full-screen image viewer that pages through a list of image URLs passed in the launching intent,
 * with one ImageDetailFragment per page. A text indicator shows "current/total" and is rewritten
 * whenever a page is selected. The starting page comes from the intent index, but after recreation
 * the position saved in onSaveInstanceState takes its place.
 */
package com.velrarel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrarel.fragment.ImageDetailFragment;
import com.velrarel.view.HackyViewPager;
import com.velrarel.zzonline.R;

import java.util.ArrayList;

/**
 * 图片查看器
 */
public class ImagePagerActivity extends FragmentActivity {
    /**
     * Bundle key under which the current page survives recreation.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Intent extras the caller sets: the zero-based start index and the ArrayList of image URLs.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));

        // 关闭
        findViewById(R.id.finished).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePagerActivity.this.finish();
            }
        });

        // Defaults to the first image when no index is passed.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // May be null, in which case the adapter reports zero pages.
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);

        // 更新下标
        indicator = (TextView) findViewById(R.id.indicator);
        // The indicator starts out as page 1 of the total. Later updates come from onPageSelected.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, hence the +1.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }
        });
        // After recreation, the saved page replaces the intent index, so rotating the screen keeps
        // the image the user was on.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page that is on screen now, not the index the activity was launched with.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby pages as live fragments and rebuilds the others
     * from saved state.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null URL list counts as empty.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            return ImageDetailFragment.newInstance(url);
        }
    }
}
