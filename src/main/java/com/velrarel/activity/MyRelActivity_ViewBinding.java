/*
 * Binds the views of MyRelActivity's layout to its fields and wires the back button to its ll_back
 * method, then undoes both in unbind. Every lookup is required, so the constructor fails on a
 * layout missing any of these ids, and unbind may run only once.
 */
package com.velrarel.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.velrarel.view.VpSwipeRefreshLayout;
import com.velrarel.zzonline.R;

public class MyRelActivity_ViewBinding implements Unbinder {
    private MyRelActivity target;

    private View view2131231035;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set and any view in the whole window can be found.
     */
    public MyRelActivity_ViewBinding(MyRelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyRelActivity_ViewBinding(final MyRelActivity target, View source) {
        this.target = target;

        View view;
        target.tv_titlebar_title = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tv_titlebar_title'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", VpSwipeRefreshLayout.class);
        target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
        target.recview = Utils.findRequiredViewAsType(source, R.id.recview, "field 'recview'", RecyclerView.class);
        target.view_loading = Utils.findRequiredView(source, R.id.view_loading, "field 'view_loading'");
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'll_back'");
        view2131231035 = view;
        // DebouncingOnClickListener filters rapid repeat taps before ll_back is called on the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_back();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of running again; the listener
        // is detached so the back view no longer holds the activity.
        MyRelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_titlebar_title = null;
        target.swipeToLoadLayout = null;
        target.appbar_layout = null;
        target.recview = null;
        target.view_loading = null;

        view2131231035.setOnClickListener(null);
        view2131231035 = null;
    }
}
