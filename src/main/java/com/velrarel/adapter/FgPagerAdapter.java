/*
 * Feeds a fixed list of fragments to a ViewPager, with tab titles optionally taken from TabEntity
 * objects.
 */
package com.velrarel.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrarel.tablayout.entity.TabEntity;

import java.util.ArrayList;

public class FgPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;
    /**
     * Only the three-argument constructor sets this.
     */
    private ArrayList<TabEntity> mTitles;

    public FgPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    public FgPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<TabEntity> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps the title index; with 5 fragments and 3 titles, position 4 shows title
        // 1.
        return mTitles.get(position % mTitles.size()).getTabTitle();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the fragment's hashCode, so a replaced fragment gets a new id instead of
        // reusing the cached one.
        return mFragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed on notifyDataSetChanged, so the pages are
        // rebuilt.
        return POSITION_NONE;
    }
}
