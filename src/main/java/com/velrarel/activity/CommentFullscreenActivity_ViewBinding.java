/*
 * Connects CommentFullscreenActivity's @BindView fields to the layout and routes taps on the two
 * title views to title_left and title_right_textview through DebouncingOnClickListener. unbind
 * clears every bound field and both listeners and drops the activity reference, and a second call
 * throws.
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

public class CommentFullscreenActivity_ViewBinding implements Unbinder {
  private CommentFullscreenActivity target;

  /**
   * Only the two clickable views are kept, so that unbind can remove their listeners.
   */
  private View titleLeftView;
  private View titleRightTextviewView;

  public CommentFullscreenActivity_ViewBinding(CommentFullscreenActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public CommentFullscreenActivity_ViewBinding(final CommentFullscreenActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_left, "field 'title_left' and method 'title_left'");
    target.title_left = Utils.castView(view, R.id.title_left, "field 'title_left'", ImageView.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_left();
      }
    });
    target.title_middle_textview = Utils.findRequiredViewAsType(source, R.id.title_middle_textview, "field 'title_middle_textview'", TextView.class);
    // The publish view is both a field and a click target, so one lookup serves both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.title_right_textview, "field 'title_right_textview' and method 'title_right_textview'");
    target.title_right_textview = Utils.castView(view, R.id.title_right_textview, "field 'title_right_textview'", TextView.class);
    titleRightTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_right_textview();
      }
    });
    // These views have no click handler and are only assigned to fields.
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.view_loading = Utils.findRequiredView(source, R.id.view_loading, "field 'view_loading'");
    target.ll_comment_hint = Utils.findRequiredViewAsType(source, R.id.ll_comment_hint, "field 'll_comment_hint'", LinearLayout.class);
    target.tv_hint_txt = Utils.findRequiredViewAsType(source, R.id.tv_hint_txt, "field 'tv_hint_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentFullscreenActivity target = this.target;
    // A second unbind throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_left = null;
    target.title_middle_textview = null;
    target.title_right_textview = null;
    target.et_content = null;
    target.view_loading = null;
    target.ll_comment_hint = null;
    target.tv_hint_txt = null;

    // Clearing the listeners removes the views' references to the activity through the anonymous
    // classes.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightTextviewView.setOnClickListener(null);
    titleRightTextviewView = null;
  }
}
