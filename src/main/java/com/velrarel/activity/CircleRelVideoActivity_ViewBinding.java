/*
 * Connects the activity's views and click handlers for the view-binding library. The constructor
 * finds each required view under the source view, or the window's decor view by default. It stores
 * the views in the activity's fields and attaches debouncing listeners that call the matching
 * activity methods. unbind later clears those fields and detaches the listeners; it may be called
 * only once.
 */
package com.velrarel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarel.zzonline.R;

public class CircleRelVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CircleRelVideoActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after clearing the
   * activity's fields.
   */
  private View titleLeftClickView;

  private View ivCoverClickView;

  private View llVideoCoverUpdateClickView;

  private View tvCircleCategoryClickView;

  private View ivVideoDelClickView;

  private View tvSubmitClickView;

  public CircleRelVideoActivity_ViewBinding(CircleRelVideoActivity target) {
    // Without an explicit source, views are looked up from the whole window, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CircleRelVideoActivity_ViewBinding(final CircleRelVideoActivity target, View source) {
    this.target = target;

    View view;
    // The library's required lookups fail with an exception naming the field when an id is missing
    // or has the wrong type, so layout and field types must match.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_middle_textview, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_left, "field 'title_left' and method 'title_left'");
    target.title_left = Utils.castView(view, R.id.title_left, "field 'title_left'", ImageView.class);
    titleLeftClickView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap calls title_left only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_left();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'iv_cover'");
    target.iv_cover = Utils.castView(view, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    ivCoverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_cover();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video_cover_update, "field 'll_video_cover_update' and method 'll_video_cover_update'");
    target.ll_video_cover_update = Utils.castView(view, R.id.ll_video_cover_update, "field 'll_video_cover_update'", LinearLayout.class);
    llVideoCoverUpdateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_video_cover_update();
      }
    });
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    target.tv_input_count = Utils.findRequiredViewAsType(source, R.id.tv_input_count, "field 'tv_input_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_circle_category, "field 'tv_circle_category' and method 'tv_circle_category'");
    target.tv_circle_category = Utils.castView(view, R.id.tv_circle_category, "field 'tv_circle_category'", TextView.class);
    tvCircleCategoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_circle_category();
      }
    });
    target.tv_video_duration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tv_video_duration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_del, "field 'iv_video_del' and method 'iv_video_del'");
    target.iv_video_del = Utils.castView(view, R.id.iv_video_del, "field 'iv_video_del'", ImageView.class);
    ivVideoDelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_video_del();
      }
    });
    // The submit button has no activity field; only its click handler and this reference for
    // unbind are kept.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'tv_submit'");
    tvSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_submit();
      }
    });
  }

  @Override
  public void unbind() {
    CircleRelVideoActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.title_left = null;
    target.iv_cover = null;
    target.ll_video_cover_update = null;
    target.et_desc = null;
    target.tv_input_count = null;
    target.tv_circle_category = null;
    target.tv_video_duration = null;
    target.iv_video_del = null;

    // Removing the listeners keeps the views from holding the activity through these anonymous
    // classes.
    titleLeftClickView.setOnClickListener(null);
    titleLeftClickView = null;
    ivCoverClickView.setOnClickListener(null);
    ivCoverClickView = null;
    llVideoCoverUpdateClickView.setOnClickListener(null);
    llVideoCoverUpdateClickView = null;
    tvCircleCategoryClickView.setOnClickListener(null);
    tvCircleCategoryClickView = null;
    ivVideoDelClickView.setOnClickListener(null);
    ivVideoDelClickView = null;
    tvSubmitClickView.setOnClickListener(null);
    tvSubmitClickView = null;
  }
}
