/*
 * Binds FreePaperActivity's title, list and empty view from a root view and routes clicks on the
 * back button to ll_back; unbind clears all of this again.
 */
package com.velrarel.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarel.extendlistview.XListView;
import com.velrarel.zzonline.R;

public class FreePaperActivity_ViewBinding implements Unbinder {
  private FreePaperActivity target;

  private View llBackView;

  public FreePaperActivity_ViewBinding(FreePaperActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FreePaperActivity_ViewBinding(final FreePaperActivity target, View source) {
    this.target = target;

    View view;
    target.tv_titlebar_title = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tv_titlebar_title'", TextView.class);
    target.xlist = Utils.findRequiredViewAsType(source, R.id.xlist, "field 'xlist'", XListView.class);
    target.view_null = Utils.findRequiredView(source, R.id.view_null, "field 'view_null'");
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'll_back'");
    llBackView = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession before they
    // reach ll_back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_back();
      }
    });
  }

  @Override
  public void unbind() {
    FreePaperActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_titlebar_title = null;
    target.xlist = null;
    target.view_null = null;

    // Detaching the listener stops the back view from holding a reference to the activity after
    // unbind.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
