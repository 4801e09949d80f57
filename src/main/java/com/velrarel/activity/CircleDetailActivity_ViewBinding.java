/*
 * Binds CircleDetailActivity's title text, back and share icons, list and loading view to its
 * fields, and routes clicks on the back, share and comment views to its handlers. unbind releases
 * all of these, and it can run once only.
 */
package com.velrarel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarel.extendlistview.XListView;
import com.velrarel.zzonline.R;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  private CircleDetailActivity target;

  private View view7f080250;

  private View view7f080125;

  private View view7f08013f;

  /**
   * Searches the whole window through the decor view, which must already contain the layout.
   */
  public CircleDetailActivity_ViewBinding(CircleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    // The field tv_title maps to the title_middle_textview id; the field name and id differ, so
    // renaming either side must keep this pair in step.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_middle_textview, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left, "field 'title_left' and method 'title_left'");
    target.title_left = Utils.castView(view, R.id.title_left, "field 'title_left'", ImageView.class);
    view7f080250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_left();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_titlebar_share, "field 'iv_titlebar_share' and method 'iv_titlebar_share'");
    target.iv_titlebar_share = Utils.castView(view, R.id.iv_titlebar_share, "field 'iv_titlebar_share'", ImageView.class);
    view7f080125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_titlebar_share();
      }
    });
    target.xlist = Utils.findRequiredViewAsType(source, R.id.xlist, "field 'xlist'", XListView.class);
    target.view_loading = Utils.findRequiredView(source, R.id.view_loading, "field 'view_loading'");
    // ll_comment has no activity field; this binding field is its only reference, kept so unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'll_comment'");
    view7f08013f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_comment();
      }
    });
  }

  @Override
  public void unbind() {
    CircleDetailActivity target = this.target;
    // A second unbind throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.title_left = null;
    target.iv_titlebar_share = null;
    target.xlist = null;
    target.view_loading = null;

    // Removing the listeners drops the anonymous listeners and, with them, the link from these
    // views back to the activity.
    view7f080250.setOnClickListener(null);
    view7f080250 = null;
    view7f080125.setOnClickListener(null);
    view7f080125 = null;
    view7f08013f.setOnClickListener(null);
    view7f08013f = null;
  }
}
