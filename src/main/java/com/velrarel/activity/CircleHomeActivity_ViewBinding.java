/*
 * Binds CircleHomeActivity's view fields to the views found by id under a root view, and sets them
 * back to null in unbind. The one-argument constructor uses the window's decor view as that root.
 * Each field goes through a required lookup, so a view absent from the layout fails at binding
 * time. unbind may run only once.
 */
package com.velrarel.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velrarel.tablayout.CommonTabLayout;
import com.velrarel.zzonline.R;

public class CircleHomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; setting it to null there marks the bindings as
   * cleared.
   */
  private CircleHomeActivity target;

  public CircleHomeActivity_ViewBinding(CircleHomeActivity target) {
    // Searches the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CircleHomeActivity_ViewBinding(CircleHomeActivity target, View source) {
    this.target = target;

    // Each lookup passes the field's name, so a missing or wrongly typed view is reported under
    // that name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.ctl_tabbar = Utils.findRequiredViewAsType(source, R.id.ctl_tabbar, "field 'ctl_tabbar'", CommonTabLayout.class);
    // view_loading, toolbarClose and toolbarOpen are bound as plain View, so no type is checked
    // for them.
    target.view_loading = Utils.findRequiredView(source, R.id.view_loading, "field 'view_loading'");
    target.iv_head_bg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'iv_head_bg'", ImageView.class);
    target.iv_open_avatar = Utils.findRequiredViewAsType(source, R.id.iv_open_avatar, "field 'iv_open_avatar'", ImageView.class);
    target.toolbarClose = Utils.findRequiredView(source, R.id.include_toolbar_close, "field 'toolbarClose'");
    target.toolbarOpen = Utils.findRequiredView(source, R.id.include_toolbar_open, "field 'toolbarOpen'");
    target.vp_container = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vp_container'", ViewPager.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    CircleHomeActivity target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is set to null, so the activity keeps no view
    // references after unbind.
    target.toolbar = null;
    target.appBar = null;
    target.ctl_tabbar = null;
    target.view_loading = null;
    target.iv_head_bg = null;
    target.iv_open_avatar = null;
    target.toolbarClose = null;
    target.toolbarOpen = null;
    target.vp_container = null;
    target.toolbarLayout = null;
  }
}
