/*
 * Shows one comment and its replies. The header is filled from the CircleComment passed in the
 * "x_model" extra. Replies load page by page into CommentDetailAdapter. Liking, listing and
 * replying go through doRequest, and their results come back to this activity's onSuccess,
 * onFailure and onError, keyed by the same ApiReqCode. Deleting a reply uses a separate Rx call.
 * currentPage is shared by bindRefreshData, bindMoreData, doRequest and onSuccess to track paging.
 * hasComment records any change, so that leaving the screen can report RESULT_OK to the caller.
 */
package com.velrarel.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarel.Constants;
import com.velrarel.MainApplication;
import com.velrarel.adapter.CommentDetailAdapter;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.ApiResCode;
import com.velrarel.api.Apis;
import com.velrarel.extendlistview.XListView;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.httpinstance.HttpDeleteComment;
import com.velrarel.intefaces.CircleAdapterOnClickListener;
import com.velrarel.model.CircleComment;
import com.velrarel.model.CircleCommentReply;
import com.velrarel.model.Page;
import com.velrarel.response.BaseResponse;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.LoginManage;
import com.velrarel.httpUtils.RxSubscriber;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.utils.ToastUtil;
import com.velrarel.view.MyBottomSheetDialog;
import com.velrarel.zzonline.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * desc:评论详情
 */
public class CommentDetailActivity extends BaseListActivity implements HttpCallbackListener {

  @BindView(R.id.title_left) ImageView title_left;
  @BindView(R.id.title_middle_textview) TextView title_middle_textview;
  @BindView(R.id.xlist) XListView xlist; //回复列表
  @BindView(R.id.view_loading) View view_loading;

  @BindView(R.id.iv_avatar) ImageView iv_avatar;//用户头像
  @BindView(R.id.tv_comment_name) TextView tv_comment_name;//用户昵称
  @BindView(R.id.tv_comment_txt) TextView tv_comment_txt;//评论内容
  @BindView(R.id.tv_time) TextView tv_time;//时间
  @BindView(R.id.tv_like) TextView tv_like;//点赞数量
  @BindView(R.id.iv_like) ImageView iv_like;//点赞图标

  /**
   * The reply sheet is rebuilt on each showCommentDialog call that finds it closed.
   */
  private MyBottomSheetDialog bottomSheetDialog;
  /**
   * Written by the sheet's publish button and read when the HOUSECIRCLE_COMMENT_REPLY params are
   * built.
   */
  private String commentContent = ""; //评论内容
  private CircleComment mComment;//当前评论
  /**
   * Set to true after a like, a posted reply or a RESULT_OK from the fullscreen editor, and never
   * reset. title_left then reports RESULT_OK.
   */
  private boolean hasComment = false;
  /**
   * Next page to request. bindRefreshData resets it to PAGE_START, and each successful reply-list
   * load in onSuccess adds one.
   */
  private int currentPage = Constants.PAGE_START;
  private CommentDetailAdapter mAdapter;

  /**
   * Request code for CommentFullscreenActivity, matched in onActivityResult.
   */
  private static final int REQ_COMMENT = 17;

  @Override protected int getLayoutId() {    return R.layout.act_comment_detail;  }

  /**
   * The x_model extra must hold a CircleComment, because every header view and every request reads
   * from mComment.
   */
  protected void init(Bundle savedInstanceState) {
    initBaseListView();
    mComment = (CircleComment) getIntent().getSerializableExtra("x_model");
    title_middle_textview.setText(mComment.getUser_nickname()+"的评论");
    title_left.setVisibility(View.VISIBLE);

    GlideUtils.getInstance().LoadContextRoundBitmap(this, mComment.getUser_avatar(), iv_avatar);
    tv_comment_name.setText(mComment.getUser_nickname());
    tv_comment_txt.setText(mComment.getContent());
    tv_time.setText(mComment.getCreated_at());
    setLike();

    // mAdapter is created here, before the first reply-list request is sent.
    initList();
    bindRefreshData();
  }

  private void  setLike(){
    // A zero count shows the word 赞 instead of 0, and a count of 3 shows "3". is_good 0 means not
    // liked and gives the grey icon. Any other value gives the red selected icon.
    tv_like.setText(mComment.getGood_num()==0?"赞":mComment.getGood_num()+"");
    if(mComment.getIs_good()==0){
      iv_like.setBackgroundResource(R.mipmap.ic_like);
      tv_like.setTextColor(0xff999999);
    } else {
      iv_like.setBackgroundResource(R.mipmap.ic_like_sel);
      tv_like.setTextColor(0xffE01F1F);
    }
  }

  private void initList(){
    // The isReComment flag is ignored here: a delete from this list always removes a reply by its
    // id.
    mAdapter = new CommentDetailAdapter(this, new CircleAdapterOnClickListener(){
      @Override public void delete(int id, boolean isReComment) {
        onDeleteReComment(id);
      }

      @Override public void copy(String contents) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is placed on the clipboard as a plain-text clip with no label.
        cmb.setPrimaryClip(ClipData.newPlainText(null, contents));
        ToastUtil.showToast("复制成功");
      }
    });
    xlist.setAdapter(mAdapter);
    // Pull-to-refresh is off on this list. Reloads come from bindRefreshData.
    xlist.setPullRefreshEnable(false);
  }


  /**
   * Deletes a reply. On CODE_SUCCESS the list reloads from the first page. Any other response shows
   * the server message, and a null response shows nothing. An exception thrown while building the
   * request is printed and goes no further.
   */
  private void onDeleteReComment(int id){ //删除回复
    try {
      // Unlike the other requests, this one bypasses doRequest and HttpHelper, so its result never
      // reaches onSuccess. The network work runs on the io scheduler and the callbacks run on the
      // main thread.
      HttpDeleteComment.getInstance(MainApplication.getInstance()).onDeleteReComment(id)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new RxSubscriber<BaseResponse>(MainApplication.getInstance()) {
            @Override protected void _onNext(BaseResponse response) {
              if (response != null && response.getCode() == ApiResCode.CODE_SUCCESS) {
                ToastUtil.showToast("删除成功");
                bindRefreshData();//刷新数据
              } else if (response != null) {
                ToastUtil.showToast(response.getMsg());
              }
            }

            @Override
            protected void _onError(int code, String message, BaseResponse mResponse) {
              super._onError(code, message, mResponse);
              ToastUtil.showToast(mResponse.getMsg());
            }

            @Override public void onComplete() {
              super.onComplete();
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * desc:去用户详情
   */
  @OnClick({R.id.iv_avatar, R.id.tv_comment_name})
  void toCircleUser() {
    // The comment itself is passed as x_model, not a separate user object.
    Intent intent = new Intent(this, CircleUserActivity.class);
    intent.putExtra("x_model", mComment);
    startActivity(intent);
  }

  /**
   * desc:点赞
   */
  @OnClick(R.id.ll_like) void ll_like() {
    // With no stored user, likes go to login instead of sending the like request.
    if (AppSpUtil.getUser() == null) {//未登录
      LoginManage.toLoginForResult(this);
    } else {
      doRequest(ApiReqCode.HOUSECIRCLE_COMMENT_GOOD);
    }
  }

  /**
   * desc:评论
   */
  @OnClick(R.id.ll_comment) void ll_comment() {    showCommentDialog("");  }

  /**
   * desc:评论弹窗
   */
  private void showCommentDialog(final String hint) {
    // A call while the sheet is open only closes it. No new sheet is built.
    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
      bottomSheetDialog.dismiss();
      return;
    }
    // A fresh dialog and layout are built each time, so text typed in an earlier sheet is not
    // kept.
    bottomSheetDialog = new MyBottomSheetDialog(this);
    View contentView = getLayoutInflater().inflate(R.layout.layout_comment, null);
    final EditText et_content = contentView.findViewById(R.id.et_content);//输入内容
    final LinearLayout ll_comment_hint = TLViewHolder.get(contentView, R.id.ll_comment_hint);
    et_content.setHint(hint);
    ImageView iv_fullscreen = contentView.findViewById(R.id.iv_fullscreen);//全屏输入
    iv_fullscreen.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The sheet is closed and the hint and comment are handed to the fullscreen editor. Text
        // already typed here is not passed on. The editor's result arrives in onActivityResult
        // under REQ_COMMENT.
        bottomSheetDialog.dismiss();
        Intent intent = new Intent(CommentDetailActivity.this, CommentFullscreenActivity.class);
        intent.putExtra("x_key1",hint);
        intent.putExtra("x_model", mComment);
        startActivityForResult(intent, REQ_COMMENT);
      }
    });
    et_content.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This reads the EditText, not s. The hint overlay shows only while the field is empty.
        String comment = et_content.getText().toString();
        ll_comment_hint.setVisibility(TextUtils.isEmpty(comment)?View.VISIBLE:View.GONE);
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    TextView tv_rel = contentView.findViewById(R.id.tv_rel);//发布
    tv_rel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Kept in a field because the reply request reads commentContent. Empty input sends nothing.
        commentContent = et_content.getText().toString();
        if(!TextUtils.isEmpty(commentContent)){
          hideSoftKeyboard(CommentDetailActivity.this, et_content);
          doRequest(ApiReqCode.HOUSECIRCLE_COMMENT_REPLY);
        }
      }
    });

    bottomSheetDialog.setContentView(contentView);
    bottomSheetDialog.show();
  }

  @Override public AbsListView getListView() {
    return xlist;
  }

  /**
   * The request codes are the ApiReqCode constants of the cases below; onSuccess switches on
   * the same codes. Any other code does nothing.
   */
  @Override protected void doRequest(int requestCode) {
    // A new params map is built per call, so keys from one request never leak into another.
    HashMap<String, Object> params = new HashMap<String, Object>();
    switch (requestCode) {
      case ApiReqCode.HOUSECIRCLE_COMMENT_GOOD: //点赞
        // The like request sends the comment's id under the key order_id.
        params.put("order_id",mComment.getId());
        HttpHelper.getInstance(this).doPost(requestCode, Apis.HOUSECIRCLE_COMMENT_GOOD, params, this, view_loading,null, false);
        break;
      case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY_LISTS: //评论列表
        params.put("comment_id",mComment.getId());
        params.put("page",currentPage);
        params.put("page_size", Constants.PAGE_SIZE);
        // The reply list is parsed as CircleCommentReply, and onSuccess casts the data it receives
        // to an ArrayList of them.
        HttpHelper.getInstance(this).doPost(requestCode, Apis.HOUSECIRCLE_COMMENT_REPLY_LISTS, params, this,view_loading, CircleCommentReply.class, true);
        break;
      case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY: //评论
        // The reply sends the article id, the comment id and the text saved by the sheet's publish
        // button.
        params.put("article_id",mComment.getArticle_id());
        params.put("comment_id",mComment.getId());
        params.put("content",commentContent);
        HttpHelper.getInstance(this).doPost(requestCode, Apis.HOUSECIRCLE_COMMENT_REPLY, params, this,view_loading, CircleCommentReply.class, false);
        break;
    }
  }

  /**
   * Restarts paging at the first page and reloads. It is used on first show, after a delete, after
   * a posted reply and after a fullscreen result.
   */
  @Override protected int bindRefreshData() {//刷新
    currentPage = Constants.PAGE_START;
    doRequest(ApiReqCode.HOUSECIRCLE_COMMENT_REPLY_LISTS);
    return 0;
  }
  /**
   * Requests currentPage as the last successful load left it. The increment happens in onSuccess,
   * not here, so a failed load asks for the same page again.
   */
  @Override protected int bindMoreData() {
    doRequest(ApiReqCode.HOUSECIRCLE_COMMENT_REPLY_LISTS);
    return 0;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK from the fullscreen editor triggers a reload. Cancelling leaves the list
    // untouched.
    if (requestCode == REQ_COMMENT && resultCode == RESULT_OK) {//评论刷新
      hasComment = true;
      bindRefreshData();
    }
  }

  @OnClick(R.id.title_left) void title_left() {
    // The caller gets RESULT_OK only when something changed. Otherwise the default result stands.
    if (hasComment)setResult(RESULT_OK);
    finish();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The Back key goes through title_left so that it reports the same result. Returning true
    // consumes the event.
    if (keyCode == KeyEvent.KEYCODE_BACK) {//后退
      title_left();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public void onSuccess(int requestCode, Object response, Object data) {
    // The loading-finish message is sent for every request code before the result is handled.
    baseUpdateHandler.sendEmptyMessage(MSG_LOAD_FINISH);
    switch (requestCode) {
      case ApiReqCode.HOUSECIRCLE_COMMENT_GOOD://点赞
        hasComment=true;
        // The count is updated first because it reads the old flag. For example, is_good 0 with
        // good_num 4 becomes 5 with is_good 1. is_good 1 with good_num 5 becomes 4 with is_good 0.
        mComment.setGood_num(mComment.getIs_good()==0?mComment.getGood_num()+1:mComment.getGood_num()-1);
        mComment.setIs_good(mComment.getIs_good()==0?1:0);
        setLike();
        break;
      case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY_LISTS://评论列表
        final ArrayList<CircleCommentReply> list = (ArrayList<CircleCommentReply>) data;
        // The first page replaces the adapter's items, and later pages append to them.
        if (currentPage == Constants.PAGE_START) {
          mAdapter.setItems(list);
        } else {
          mAdapter.addItems(list);
        }
        // The response is cast to com.velrarel.model.BaseResponse, a different class from the
        // imported com.velrarel.response.BaseResponse. Load-more stays enabled while pageNumber is
        // below maxPageNumber. For example, page 2 of 3 enables it and page 3 of 3 disables it.
        // With no pagination the setting is left as it was.
        Page pagination = ((com.velrarel.model.BaseResponse) response).getPagination();
        if (pagination != null) {
          xlist.setPullLoadEnable(pagination.getPageNumber() < pagination.getMaxPageNumber());
        }
        // After the first page loads, currentPage is PAGE_START + 1, which is what bindMoreData
        // will request.
        currentPage++;
        break;
      case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY://评论
        ToastUtil.showToast("发布成功");
        // This request is only sent from the sheet's publish button, so bottomSheetDialog has been
        // set by then.
        bottomSheetDialog.dismiss();
        hasComment=true;
        // Reloads from the first page so the new reply appears in the list.
        bindRefreshData();
        break;
    }
  }

  @Override public void onFailure(int requestCode, String message) {
    // Failures and errors both end loading and show the message, for any request code.
    baseUpdateHandler.sendEmptyMessage(MSG_LOAD_FINISH);
    ToastUtil.showToast(message);
  }

  @Override public void onError(int requestCode, Object response, String message) {
    baseUpdateHandler.sendEmptyMessage(MSG_LOAD_FINISH);
    ToastUtil.showToast(message);
  }
}
