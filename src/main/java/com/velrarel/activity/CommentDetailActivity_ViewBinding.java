/*
 * Connects CommentDetailActivity's @BindView fields and @OnClick methods to the views of its
 * layout. Each constructor looks up every required view under a root view, casts it into the
 * activity's field and attaches DebouncingOnClickListener wrappers that call the click methods.
 * unbind reverses all of this: it clears the fields and listeners and drops the activity
 * reference, and it may run only once.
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

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CommentDetailActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View titleLeftView;
  private View ivAvatarView;
  private View tvCommentNameView;
  private View llLikeView;
  private View llCommentView;

  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error that butterknife raises when
    // the view is absent.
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
    target.xlist = Utils.findRequiredViewAsType(source, R.id.xlist, "field 'xlist'", XListView.class);
    target.view_loading = Utils.findRequiredView(source, R.id.view_loading, "field 'view_loading'");
    // The avatar and the nickname both open toCircleUser, so each gets its own listener.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'toCircleUser'");
    target.iv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCircleUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_name, "field 'tv_comment_name' and method 'toCircleUser'");
    target.tv_comment_name = Utils.castView(view, R.id.tv_comment_name, "field 'tv_comment_name'", TextView.class);
    tvCommentNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCircleUser();
      }
    });
    target.tv_comment_txt = Utils.findRequiredViewAsType(source, R.id.tv_comment_txt, "field 'tv_comment_txt'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    // ll_like and ll_comment have no field in the activity. Only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.ll_like, "method 'll_like'");
    llLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_like();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'll_comment'");
    llCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_comment();
      }
    });
  }

  @Override
  public void unbind() {
    CommentDetailActivity target = this.target;
    // A second unbind throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_left = null;
    target.title_middle_textview = null;
    target.xlist = null;
    target.view_loading = null;
    target.iv_avatar = null;
    target.tv_comment_name = null;
    target.tv_comment_txt = null;
    target.tv_time = null;
    target.tv_like = null;
    target.iv_like = null;

    // Clearing the listeners removes the views' references to the activity through the anonymous
    // classes.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    tvCommentNameView.setOnClickListener(null);
    tvCommentNameView = null;
    llLikeView.setOnClickListener(null);
    llLikeView = null;
    llCommentView.setOnClickListener(null);
    llCommentView = null;
  }
}
