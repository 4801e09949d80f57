/*
 * Binds CircleNoticeFragment's view fields to views found by id in its layout, and clears them
 * again. The constructor assigns all four fields at once, and Utils fails when a required view is
 * missing or has the wrong type. unbind nulls the same fields, so the fragment keeps no views
 * after unbinding.
 */
package com.velrarel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.velrarel.view.VpSwipeRefreshLayout;
import com.velrarel.zzonline.R;

public class CircleNoticeFragment_ViewBinding implements Unbinder {
  private CircleNoticeFragment target;

  public CircleNoticeFragment_ViewBinding(CircleNoticeFragment target, View source) {
    this.target = target;

    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", VpSwipeRefreshLayout.class);
    target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
    target.recview = Utils.findRequiredViewAsType(source, R.id.recview, "field 'recview'", RecyclerView.class);
    // view_loading is bound as a plain View with no type check.
    target.view_loading = Utils.findRequiredView(source, R.id.view_loading, "field 'view_loading'");
  }

  @Override
  public void unbind() {
    CircleNoticeFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.appbar_layout = null;
    target.recview = null;
    target.view_loading = null;
  }
}
