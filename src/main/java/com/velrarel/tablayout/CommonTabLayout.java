/*
 * A horizontal bar of equal-width text tabs built from CustomTabEntity data. setTabData rebuilds
 * one TextView per entity, then styles them all through setCurrentTab. setCurrentTab sets each
 * child's colour, underline and top icon from the matching entity. A click on another tab selects
 * it and notifies the listener; a click on the current tab only reports a reselect. currentTab
 * survives a data reset, clamped to the new range.
 */
package com.velrarel.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarel.tablayout.listener.CustomTabEntity;
import com.velrarel.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 等分的一排 tab：setTabData 建 tab，点击选中并回调 OnTabSelectListener，选中的 tab 标题高亮并带下划线
 */
public class CommonTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = 0xffff6a00;
    private static final int COLOR_UNSELECTED = 0xff666666;
    /**
     * Child i is styled from tabEntities.get(i), so this list and the child views must stay the
     * same length and order.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A reselect does not restyle anything; the tab is already shown as current.
                    if (currentTab == position) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        // Styling happens before the callback, so the listener sees the new tab
                        // already highlighted.
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // With currentTab 4 and three new tabs, min(4, 2) selects the last tab. An empty list
        // gives 0 and, with no children, styles nothing.
        setCurrentTab(Math.min(currentTab, Math.max(0, tabEntities.size() - 1)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the listener. An index outside the children leaves every tab unselected.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            CustomTabEntity entity = tabEntities.get(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            // An icon id of 0 puts no drawable above the text.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            tab.getPaint().setUnderlineText(selected);
            // Changing the paint's underline flag does not redraw the view by itself, so an
            // invalidate is needed.
            tab.invalidate();
        }
    }
}
