/*
 * Wires the views of BusinessVipUpgradeActivity to its fields and routes clicks on eleven views to
 * its handler methods, then undoes all of it in unbind. The constructor looks up each id under a
 * root view and assigns typed views to the target's fields. It also keeps every clicked view in a
 * field of its own, so unbind can later detach that view's listener. Handlers run through
 * DebouncingOnClickListener, which drops rapid repeat taps. unbind may run only once: it clears
 * the target first, then the activity's view fields, then the listeners.
 */
package com.velrarel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarel.zzonline.R;

/**
 * Holds the bound activity and each clicked view, which is the state unbind needs to release them.
 */
public class BusinessVipUpgradeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * released.
   */
  private BusinessVipUpgradeActivity target;

  /**
   * Each view field below keeps a view that got a click listener, only so unbind can reach it
   * again.
   */
  private View view7f080070;

  private View view7f080073;

  private View view7f080078;

  private View view7f080079;

  private View view7f08007d;

  private View view7f080077;

  private View view7f08007a;

  private View view7f080076;

  private View view7f08007b;

  private View view7f08007e;

  private View view7f08013b;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window; that window must already hold the content layout.
   */
  public BusinessVipUpgradeActivity_ViewBinding(BusinessVipUpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the same lookups can run against any view tree that holds these
   * ids.
   */
  public BusinessVipUpgradeActivity_ViewBinding(final BusinessVipUpgradeActivity target,
                                                View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the given field or method when the id is
    // missing, so a layout change that drops one of these ids breaks binding at once rather than
    // leaving a null field.
    target.tv_titlebar_title = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tv_titlebar_title'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.business_iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.business_tv_name, "field 'tv_name'", TextView.class);
    target.iv_vip_mark = Utils.findRequiredViewAsType(source, R.id.business_iv_vip_mark, "field 'iv_vip_mark'", ImageView.class);
    target.tv_vip_date = Utils.findRequiredViewAsType(source, R.id.business_tv_vip_date, "field 'tv_vip_date'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View, cast for the
    // field, then kept and given a listener.
    view = Utils.findRequiredView(source, R.id.business_iv_ad, "field 'iv_ad' and method 'iv_ad'");
    target.iv_ad = Utils.castView(view, R.id.business_iv_ad, "field 'iv_ad'", ImageView.class);
    view7f080070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_ad();
      }
    });
    // The clause icon and the clause agree text both call clause_click, so tapping either does the
    // same thing.
    view = Utils.findRequiredView(source, R.id.business_iv_clause_type, "field 'iv_clause_type' and method 'clause_click'");
    target.iv_clause_type = Utils.castView(view, R.id.business_iv_clause_type, "field 'iv_clause_type'", ImageView.class);
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clause_click();
      }
    });
    target.iv_wxpay_type = Utils.findRequiredViewAsType(source, R.id.business_iv_wxpay_type, "field 'iv_wxpay_type'", ImageView.class);
    target.iv_alipay_type = Utils.findRequiredViewAsType(source, R.id.business_iv_alipay_type, "field 'iv_alipay_type'", ImageView.class);
    // Both price rows call ll_vip_type with the clicked view, so the handler can tell the two rows
    // apart by that argument.
    view = Utils.findRequiredView(source, R.id.business_ll_vip_type1, "field 'll_vip_type1' and method 'll_vip_type'");
    target.ll_vip_type1 = Utils.castView(view, R.id.business_ll_vip_type1, "field 'll_vip_type1'", LinearLayout.class);
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_vip_type(p0);
      }
    });
    target.tv_vip_type1 = Utils.findRequiredViewAsType(source, R.id.business_tv_vip_type1, "field 'tv_vip_type1'", TextView.class);
    target.tv_vip_price1 = Utils.findRequiredViewAsType(source, R.id.business_tv_vip_price1, "field 'tv_vip_price1'", TextView.class);
    target.tv_vip_tip1 = Utils.findRequiredViewAsType(source, R.id.business_tv_vip_tip1, "field 'tv_vip_tip1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.business_ll_vip_type2, "field 'll_vip_type2' and method 'll_vip_type'");
    target.ll_vip_type2 = Utils.castView(view, R.id.business_ll_vip_type2, "field 'll_vip_type2'", LinearLayout.class);
    view7f080079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_vip_type(p0);
      }
    });
    target.tv_vip_type2 = Utils.findRequiredViewAsType(source, R.id.business_tv_vip_type2, "field 'tv_vip_type2'", TextView.class);
    target.tv_vip_price2 = Utils.findRequiredViewAsType(source, R.id.business_tv_vip_price2, "field 'tv_vip_price2'", TextView.class);
    target.tv_vip_tip2 = Utils.findRequiredViewAsType(source, R.id.business_tv_vip_tip2, "field 'tv_vip_tip2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.business_tv_pay, "field 'tv_pay' and method 'tv_pay'");
    target.tv_pay = Utils.castView(view, R.id.business_tv_pay, "field 'tv_pay'", TextView.class);
    view7f08007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_pay();
      }
    });
    // view_loading is assigned as a plain View, with no cast.
    target.view_loading = Utils.findRequiredView(source, R.id.business_view_loading, "field 'view_loading'");
    // Views bound only for a click have no activity field; the binding field is their only
    // reference here.
    view = Utils.findRequiredView(source, R.id.business_ll_user_info_layout, "method 'll_user_info_layout'");
    view7f080077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_user_info_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_ll_wxpay, "method 'll_wxpay'");
    view7f08007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_wxpay();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_ll_alipay, "method 'll_alipay'");
    view7f080076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_alipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_tv_clause_agree, "method 'clause_click'");
    view7f08007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clause_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_tv_vip_clause, "method 'tv_vip_clause'");
    view7f08007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_vip_clause();
      }
    });
    // ll_back uses an id without the business_ prefix that the other ids here share.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'll_back'");
    view7f08013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_back();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field before clearing makes a second call fail fast with
    // IllegalStateException instead of reaching view fields that are already null.
    BusinessVipUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once binding is released.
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
    target.tv_pay = null;
    target.view_loading = null;

    // Each listener is removed before its field is nulled, so the view no longer holds the
    // anonymous listener that references the activity.
    view7f080070.setOnClickListener(null);
    view7f080070 = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
    view7f080079.setOnClickListener(null);
    view7f080079 = null;
    view7f08007d.setOnClickListener(null);
    view7f08007d = null;
    view7f080077.setOnClickListener(null);
    view7f080077 = null;
    view7f08007a.setOnClickListener(null);
    view7f08007a = null;
    view7f080076.setOnClickListener(null);
    view7f080076 = null;
    view7f08007b.setOnClickListener(null);
    view7f08007b = null;
    view7f08007e.setOnClickListener(null);
    view7f08007e = null;
    view7f08013b.setOnClickListener(null);
    view7f08013b = null;
  }
}
