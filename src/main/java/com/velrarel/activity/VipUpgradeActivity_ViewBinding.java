/*
 * Binds the views of VipUpgradeActivity's layout to that activity's fields and wires their click
 * handlers, and unbind reverses both. The constructor looks up each id with ButterKnife's Utils,
 * which throws if a required view is missing or has the wrong type. Each clickable view is also
 * kept in a private field so unbind can remove its listener later. Construct once after the
 * activity's content is set, and unbind once; a second unbind throws IllegalStateException.
 */
package com.velrarel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.velrarel.zzonline.R;

public class VipUpgradeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private VipUpgradeActivity target;

  /**
   * Each of these View fields holds a clicked view only so that unbind can remove its listener.
   */
  private View ivAdView;

  private View ivClauseTypeView;

  private View llVipType1View;

  private View llVipType2View;

  private View llVipType3View;

  private View tvPayView;

  private View llUserInfoLayoutView;

  private View llWxpayView;

  private View llAlipayView;

  private View tvClauseAgreeView;

  private View tvVipClauseView;

  private View llBackView;

  public VipUpgradeActivity_ViewBinding(VipUpgradeActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set, or
    // every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public VipUpgradeActivity_ViewBinding(final VipUpgradeActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each view that needs both a field and a listener.
    View view;
    // The description string is used only in the exception message if the id is absent or the cast
    // fails.
    target.tv_titlebar_title = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tv_titlebar_title'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_vip_mark = Utils.findRequiredViewAsType(source, R.id.iv_vip_mark, "field 'iv_vip_mark'", ImageView.class);
    target.tv_vip_date = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tv_vip_date'", TextView.class);
    // Found once and then cast, so the field and the click listener refer to the same view
    // instance.
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'iv_ad' and method 'iv_ad'");
    target.iv_ad = Utils.castView(view, R.id.iv_ad, "field 'iv_ad'", SubsamplingScaleImageView.class);
    ivAdView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.iv_ad();
      }
    });
    // This image and tv_clause_agree further down both call clause_click, so either one triggers
    // the same action.
    view = Utils.findRequiredView(source, R.id.iv_clause_type, "field 'iv_clause_type' and method 'clause_click'");
    target.iv_clause_type = Utils.castView(view, R.id.iv_clause_type, "field 'iv_clause_type'", ImageView.class);
    ivClauseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clause_click();
      }
    });
    target.iv_wxpay_type = Utils.findRequiredViewAsType(source, R.id.iv_wxpay_type, "field 'iv_wxpay_type'", ImageView.class);
    target.iv_alipay_type = Utils.findRequiredViewAsType(source, R.id.iv_alipay_type, "field 'iv_alipay_type'", ImageView.class);
    // All three plan rows call the same ll_vip_type and pass the clicked view, which is how the
    // activity tells the rows apart.
    view = Utils.findRequiredView(source, R.id.ll_vip_type1, "field 'll_vip_type1' and method 'll_vip_type'");
    target.ll_vip_type1 = Utils.castView(view, R.id.ll_vip_type1, "field 'll_vip_type1'", LinearLayout.class);
    llVipType1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ll_vip_type(clickedView);
      }
    });
    target.tv_vip_type1 = Utils.findRequiredViewAsType(source, R.id.tv_vip_type1, "field 'tv_vip_type1'", TextView.class);
    target.tv_vip_price1 = Utils.findRequiredViewAsType(source, R.id.tv_vip_price1, "field 'tv_vip_price1'", TextView.class);
    target.tv_vip_tip1 = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip1, "field 'tv_vip_tip1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_vip_type2, "field 'll_vip_type2' and method 'll_vip_type'");
    target.ll_vip_type2 = Utils.castView(view, R.id.ll_vip_type2, "field 'll_vip_type2'", LinearLayout.class);
    llVipType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ll_vip_type(clickedView);
      }
    });
    target.tv_vip_type2 = Utils.findRequiredViewAsType(source, R.id.tv_vip_type2, "field 'tv_vip_type2'", TextView.class);
    target.tv_vip_price2 = Utils.findRequiredViewAsType(source, R.id.tv_vip_price2, "field 'tv_vip_price2'", TextView.class);
    target.tv_vip_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip2, "field 'tv_vip_tip2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_vip_type3, "field 'll_vip_type3' and method 'll_vip_type'");
    target.ll_vip_type3 = Utils.castView(view, R.id.ll_vip_type3, "field 'll_vip_type3'", LinearLayout.class);
    llVipType3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ll_vip_type(clickedView);
      }
    });
    target.tv_vip_type3 = Utils.findRequiredViewAsType(source, R.id.tv_vip_type3, "field 'tv_vip_type3'", TextView.class);
    target.tv_vip_price3 = Utils.findRequiredViewAsType(source, R.id.tv_vip_price3, "field 'tv_vip_price3'", TextView.class);
    target.tv_vip_tip3 = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip3, "field 'tv_vip_tip3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'tv_pay'");
    target.tv_pay = Utils.castView(view, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tv_pay();
      }
    });
    // Bound as a plain View with no cast, so any view type is accepted.
    target.view_loading = Utils.findRequiredView(source, R.id.view_loading, "field 'view_loading'");
    // These views are bound only for their click handlers; the activity has no field for them, so
    // they are held only here.
    view = Utils.findRequiredView(source, R.id.ll_user_info_layout, "method 'll_user_info_layout'");
    llUserInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ll_user_info_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wxpay, "method 'll_wxpay'");
    llWxpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ll_wxpay();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'll_alipay'");
    llAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ll_alipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clause_agree, "method 'clause_click'");
    tvClauseAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clause_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_clause, "method 'tv_vip_clause'");
    tvVipClauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tv_vip_clause();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'll_back'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ll_back();
      }
    });
  }

  @Override
  public void unbind() {
    VipUpgradeActivity target = this.target;
    // The target is read and cleared first, so a second call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field on the activity so it no longer references the views.
    target.tv_titlebar_title = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.iv_vip_mark = null;
    target.tv_vip_date = null;
    target.iv_ad = null;
    target.iv_clause_type = null;
    target.iv_wxpay_type = null;
    target.iv_alipay_type = null;
    target.ll_vip_type1 = null;
    target.tv_vip_type1 = null;
    target.tv_vip_price1 = null;
    target.tv_vip_tip1 = null;
    target.ll_vip_type2 = null;
    target.tv_vip_type2 = null;
    target.tv_vip_price2 = null;
    target.tv_vip_tip2 = null;
    target.ll_vip_type3 = null;
    target.tv_vip_type3 = null;
    target.tv_vip_price3 = null;
    target.tv_vip_tip3 = null;
    target.tv_pay = null;
    target.view_loading = null;

    // Removes each listener, which also releases the activity reference that each listener
    // captures.
    ivAdView.setOnClickListener(null);
    ivAdView = null;
    ivClauseTypeView.setOnClickListener(null);
    ivClauseTypeView = null;
    llVipType1View.setOnClickListener(null);
    llVipType1View = null;
    llVipType2View.setOnClickListener(null);
    llVipType2View = null;
    llVipType3View.setOnClickListener(null);
    llVipType3View = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    llUserInfoLayoutView.setOnClickListener(null);
    llUserInfoLayoutView = null;
    llWxpayView.setOnClickListener(null);
    llWxpayView = null;
    llAlipayView.setOnClickListener(null);
    llAlipayView = null;
    tvClauseAgreeView.setOnClickListener(null);
    tvClauseAgreeView = null;
    tvVipClauseView.setOnClickListener(null);
    tvVipClauseView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
