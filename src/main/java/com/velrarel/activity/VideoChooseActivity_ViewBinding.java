/*
 * Binds VideoChooseActivity's title, grid and back icon fields to its layout and sends back-icon
 * taps to ll_back; unbind clears them once and detaches the listener.
 */
package com.velrarel.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarel.zzonline.R;

public class VideoChooseActivity_ViewBinding implements Unbinder {
    private VideoChooseActivity target;

    private View view2131231312;

    /**
     * Uses the window's decor view as the root, so lookups need the content view already set.
     */
    public VideoChooseActivity_ViewBinding(VideoChooseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoChooseActivity_ViewBinding(final VideoChooseActivity target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_middle_textview, "field 'tv_title'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
        // The back icon serves a field and a method, so it is found once, cast to ImageView, and
        // kept in view2131231312 for unbind.
        view = Utils.findRequiredView(source, R.id.title_left, "field 'title_left' and method 'll_back'");
        target.title_left = Utils.castView(view, R.id.title_left, "field 'title_left'", ImageView.class);
        view2131231312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_back();
            }
        });
    }

    @Override
    public void unbind() {
        VideoChooseActivity target = this.target;
        // Nulling target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.mGridView = null;
        target.title_left = null;

        view2131231312.setOnClickListener(null);
        view2131231312 = null;
    }
}
