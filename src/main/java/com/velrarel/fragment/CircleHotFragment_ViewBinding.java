/*
 * Butter Knife binding that fills the fragment's recview and view_loading from the inflated view,
 * failing when either id is absent, and clears both on unbind.
 */
package com.velrarel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarel.zzonline.R;

public class CircleHotFragment_ViewBinding implements Unbinder {
  private CircleHotFragment target;

  public CircleHotFragment_ViewBinding(CircleHotFragment target, View source) {
    this.target = target;

    target.recview = Utils.findRequiredViewAsType(source, R.id.recview, "field 'recview'", RecyclerView.class);
    target.view_loading = Utils.findRequiredView(source, R.id.view_loading, "field 'view_loading'");
  }

  @Override
  public void unbind() {
    CircleHotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above and throws
    // IllegalStateException.
    this.target = null;

    target.recview = null;
    target.view_loading = null;
  }
}
