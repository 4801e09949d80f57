/*
 * Binds a VipUpgradeSuccessActivity's title text view and connects three clickable views to the
 * activity's handler methods, then undoes all of it on unbind. The constructor looks up each
 * required view under the source view, stores each clickable view in a field, and gives it a
 * listener that calls the matching activity method. unbind uses those fields to detach the
 * listeners and clears the target, so it works only once per binding.
 */
package com.velrarel.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarel.zzonline.R;

public class VipUpgradeSuccessActivity_ViewBinding implements Unbinder {
  private VipUpgradeSuccessActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other two view fields serve the
   * same purpose.
   */
  private View view2131231572;

  private View view2131231564;

  private View view2131231400;

  public VipUpgradeSuccessActivity_ViewBinding(VipUpgradeSuccessActivity target) {
    // With no explicit source, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VipUpgradeSuccessActivity_ViewBinding(final VipUpgradeSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.tv_titlebar_title = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tv_titlebar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip_see, "method 'tv_vip_see'");
    view2131231572 = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_vip_see();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_index, "method 'tv_to_index'");
    view2131231564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_to_index();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'll_back'");
    view2131231400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_back();
      }
    });
  }

  @Override
  public void unbind() {
    VipUpgradeSuccessActivity target = this.target;
    // The target is the marker of a live binding; once it is null, a second unbind fails here
    // instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_titlebar_title = null;

    view2131231572.setOnClickListener(null);
    view2131231572 = null;
    view2131231564.setOnClickListener(null);
    view2131231564 = null;
    view2131231400.setOnClickListener(null);
    view2131231400 = null;
  }
}
