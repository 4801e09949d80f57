/*
 * A full-screen editor that posts either a new comment on an article or a reply to an existing
 * comment. init reads the hint (x_key1), the CircleComment (x_model) and the type (x_key2, default
 * 2) from the intent. The publish button sends the matching request through doRequest. On success
 * the activity returns RESULT_OK and finishes, and CommentDetailActivity reloads its replies when
 * it sees that result. Failures only show a toast and keep the screen open with the typed text.
 */
package com.velrarel.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.model.CircleComment;
import com.velrarel.model.CircleCommentReply;
import com.velrarel.utils.ToastUtil;
import com.velrarel.zzonline.R;

import java.util.HashMap;

/**
 * desc:评论全屏
 */
public class CommentFullscreenActivity extends BaseActivity implements HttpCallbackListener {

  @BindView(R.id.title_left) ImageView title_left;
  @BindView(R.id.title_middle_textview) TextView title_middle_textview;
  @BindView(R.id.title_right_textview) TextView title_right_textview;
  @BindView(R.id.et_content) EditText et_content;
  @BindView(R.id.view_loading) View view_loading;
  @BindView(R.id.ll_comment_hint) LinearLayout ll_comment_hint;  //提示
  @BindView(R.id.tv_hint_txt) TextView tv_hint_txt;  //提示

  private CircleComment mComment;//当前评论
  /**
   * A value of 1 posts a new comment with HOUSECIRCLE_COMMENT_ADD. Any other value posts a reply.
   */
  private int commentType = 2; //评论类型 1:点评 2:回复
  private String commentContent = "";//评论内容

  @Override protected int getLayoutId() {    return R.layout.act_comment_fullscreen;  }

  protected void init(Bundle savedInstanceState) {
    title_middle_textview.setText("编辑评论");
    title_right_textview.setText("发布");
    title_right_textview.setVisibility(View.VISIBLE);
    title_left.setVisibility(View.VISIBLE);
    // The hint goes into tv_hint_txt, not into the EditText's own hint.
    String hint = getIntent().getStringExtra("x_key1");
    mComment = (CircleComment)getIntent().getSerializableExtra("x_model");
    // CommentDetailActivity sends no x_key2, so from there this stays 2 and a reply is posted.
    commentType = getIntent().getIntExtra("x_key2",2);
    tv_hint_txt.setText(hint);
    et_content.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        String comment = et_content.getText().toString();
        // The hint overlay is visible only while the field is empty.
        ll_comment_hint.setVisibility(TextUtils.isEmpty(comment)?View.VISIBLE:View.GONE);
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }



  @Override protected void doRequest(int requestCode) {
    HashMap<String, Object> params = new HashMap<String, Object>();
    switch (requestCode) {
      case ApiReqCode.HOUSECIRCLE_COMMENT_ADD: //评论
        // A new comment needs only the article id and the text. A reply also sends the comment id.
        params.put("article_id",mComment.getArticle_id());
        params.put("content",commentContent);
        HttpHelper.getInstance(this).doPost(requestCode, Apis.HOUSECIRCLE_COMMENT_ADD, params, this,view_loading, CircleComment.class, false);
        break;
      case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY: //回复
        params.put("article_id",mComment.getArticle_id());
        params.put("comment_id",mComment.getId());
        params.put("content",commentContent);
        HttpHelper.getInstance(this).doPost(requestCode, Apis.HOUSECIRCLE_COMMENT_REPLY, params, this,view_loading, CircleCommentReply.class, false);
        break;
    }
  }

  @OnClick(R.id.title_left) void title_left() {//返回
    finish();
  }

  @OnClick(R.id.title_right_textview) void title_right_textview() {//发布
    // Empty text sends nothing and gives no message.
    commentContent = et_content.getText().toString();
    if(!TextUtils.isEmpty(commentContent)){
      hideSoftKeyboard(this, et_content);
      // commentType picks the request. For example, 1 gives HOUSECIRCLE_COMMENT_ADD, and 2 or any
      // other value gives HOUSECIRCLE_COMMENT_REPLY.
      doRequest(commentType==1?ApiReqCode.HOUSECIRCLE_COMMENT_ADD:ApiReqCode.HOUSECIRCLE_COMMENT_REPLY);
    }
  }


  @Override public void onSuccess(int requestCode, Object response, Object data) {
    switch (requestCode) {
      case ApiReqCode.HOUSECIRCLE_COMMENT_ADD://评论
      case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY://回复
        ToastUtil.showToast("发布成功");
        // RESULT_OK tells the calling activity to reload its list.
        setResult(RESULT_OK);
        finish();
        break;
    }
  }

  /**
   * Failure and error only toast for the two posting codes. The editor stays open, so the text can
   * be sent again.
   */
  @Override public void onFailure(int requestCode, String message) {
    switch (requestCode) {
      case ApiReqCode.HOUSECIRCLE_COMMENT_ADD://评论
      case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY://回复
        ToastUtil.showToast(message);
        break;
    }
  }

  @Override public void onError(int requestCode, Object response, String message) {
    switch (requestCode) {
      case ApiReqCode.HOUSECIRCLE_COMMENT_ADD://评论
      case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY://回复
        ToastUtil.showToast(message);
        break;
    }
  }
}
