/*
 * Binds CircleSearchActivity's list, empty view and search box fields by id. Clicks on the back
 * button and the search text are routed to target.onViewClicked through debouncing listeners.
 * unbind clears the fields, detaches both listeners and may run only once.
 */
package com.velrarel.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarel.extendlistview.XListView;
import com.velrarel.view.EditTextWithDel;
import com.velrarel.zzonline.R;

public class CircleSearchActivity_ViewBinding implements Unbinder {
  private CircleSearchActivity target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View viewLeftone;

  private View viewTvSearch;

  public CircleSearchActivity_ViewBinding(CircleSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CircleSearchActivity_ViewBinding(final CircleSearchActivity target, View source) {
    this.target = target;

    View view;
    target.xlist = Utils.findRequiredViewAsType(source, R.id.xlist, "field 'xlist'", XListView.class);
    target.view_null = Utils.findRequiredView(source, R.id.view_null, "field 'view_null'");
    target.edit_top = Utils.findRequiredViewAsType(source, R.id.edit_top, "field 'edit_top'", EditTextWithDel.class);
    // Both clicks go to the same onViewClicked, which has to tell them apart by the clicked view's
    // id.
    view = Utils.findRequiredView(source, R.id.leftone, "method 'onViewClicked'");
    viewLeftone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CircleSearchActivity target = this.target;
    // Throws on a second call, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlist = null;
    target.view_null = null;
    target.edit_top = null;

    // Removing the listeners drops the views' references to the activity through them.
    viewLeftone.setOnClickListener(null);
    viewLeftone = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
