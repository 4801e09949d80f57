/*
 * Shows one circle post with its author header, body as HTML or a video player, a paged comment
 * list and a short list of related posts, all in one XListView. init reads the post from the
 * intent, either as a full Circle model or only as an id, then builds the adapter, the header view
 * and the shared mDataSource list. refreshData then fires the article, first comment page and
 * related-post requests. Responses come back through onSuccess, onFailure and onError keyed by
 * ApiReqCode; they rewrite mDataSource around the recomTip divider row or update the header from
 * mCircle. Row taps return through onAdapterCallback, which stores the tapped circleClick or
 * clickComment for later requests to read.
 */
package com.velrarel.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velrarel.Constants;
import com.velrarel.MainApplication;
import com.velrarel.adapter.CircleDetailAdapter;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.ApiResCode;
import com.velrarel.api.Apis;
import com.velrarel.extendlistview.XListView;
import com.velrarel.html.ClickableTableSpan;
import com.velrarel.html.DrawTableLinkSpan;
import com.velrarel.html.HtmlHttpImageGetter;
import com.velrarel.html.HtmlTextView;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.httpinstance.HttpDeleteComment;
import com.velrarel.intefaces.AdapterCallback;
import com.velrarel.intefaces.CircleAdapterOnClickListener;
import com.velrarel.jcvideo.JCUserAction;
import com.velrarel.jcvideo.JCUserActionStandard;
import com.velrarel.jcvideo.JCUtils;
import com.velrarel.jcvideo.JCVideoPlayer;
import com.velrarel.jcvideo.JCVideoPlayerStandard;
import com.velrarel.model.Circle;
import com.velrarel.model.CircleComment;
import com.velrarel.model.CircleCommentReply;
import com.velrarel.model.CircleDetail;
import com.velrarel.model.Page;
import com.velrarel.model.ShareInfoBean;
import com.velrarel.response.BaseResponse;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.LoginManage;
import com.velrarel.httpUtils.RxSubscriber;
import com.velrarel.utils.ShareCustomUtils;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.utils.ToastUtil;
import com.velrarel.view.MyBottomSheetDialog;
import com.velrarel.zzonline.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 圈子详情、圈子评论详情
 */
public class CircleDetailActivity extends BaseActivity implements View.OnClickListener, HttpCallbackListener, AdapterCallback {

    /**
     * Shows the header built by initHead above every row in mDataSource; its own pull refresh and
     * load-more are switched off in initListData.
     */
    @BindView(R.id.xlist)
    XListView xlist;
    @BindView(R.id.view_loading)
    View view_loading;
    @BindView(R.id.iv_titlebar_share)
    ImageView iv_titlebar_share;
    @BindView(R.id.title_middle_textview)
    TextView tv_title;
    @BindView(R.id.title_left)
    ImageView title_left;
    /**
     * Video player inside the header. setHeadValue shows and starts it only for posts of type 1,
     * and onPause releases every video.
     */
    private JCVideoPlayerStandard jc_video;
    private View headView;
    private TextView tv_to_follow, tv_followed, tv_name, tv_time, tv_circle_name, tv_like, tv_comment_num;
    private ImageView iv_avatar, iv_like;
    private LinearLayout ll_like;
    private HtmlTextView htv_text;
    /**
     * The single divider row, held in the same list the adapter draws. Both list branches of
     * onSuccess find its position with indexOf, so comment rows stay before it and related rows
     * stay after it.
     */
    private CircleDetail recomTip;
    /**
     * The comment editor that is open now, or was opened last. showCommentDialog creates a new one
     * each time it opens, and a successful add or reply dismisses it.
     */
    private MyBottomSheetDialog bottomSheetDialog;
    /**
     * Text of the last comment or reply sent from the bottom sheet, read by the COMMENT_ADD and
     * COMMENT_REPLY requests.
     */
    private String commentContent = "";
    /**
     * loadedCommentCount counts the comment rows currently loaded and is also the index where the
     * next comment is inserted. A value of 0 means the next comment response starts a fresh list.
     */
    private int loadedCommentCount = 0;
    /**
     * mCircle is the post on this screen. It comes from the intent and is replaced by the full
     * article once HOUSECIRCLE_ARTICLE_ARTICLE succeeds, so it stays null until then when the
     * screen was opened with only an id. circleClick is the related post tapped last.
     */
    private Circle circleClick, mCircle;
    /**
     * Comment tapped last in the list. The like, reply and full-screen editor paths read it.
     */
    private CircleComment clickComment;
    private ShareInfoBean shareInfoBean;
    private ArrayList<CircleDetail> mDataSource = new ArrayList<>();
    /**
     * commentPage and commentPageSize are sent with each comment page request. commentType 1 makes
     * the send button post a new comment, and 2 makes it reply to clickComment.
     */
    private int commentPageSize = 5, commentPage = Constants.PAGE_START, commentType = 1;
    /**
     * Request code shared by the full-screen editor and the comment detail screen; an OK result
     * from either reloads the comment list.
     */
    private static final int REQ_COMMENT = 17;
    /**
     * Taken from the x_key1 extra. When true, every comment page load scrolls the list down past
     * the first rows.
     */
    private boolean smoothComment = false;
    /**
     * Article id from the intent, used by most requests whenever mCircle is null.
     */
    private String id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_circle_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("正文");
        title_left.setVisibility(View.VISIBLE);
        iv_titlebar_share.setVisibility(View.VISIBLE);
        // A caller can pass the whole Circle as x_model or only an id, so either extra may be
        // missing. The requests mostly prefer mCircle and fall back to id.
        mCircle = (Circle) getIntent().getSerializableExtra("x_model");
        id = getIntent().getStringExtra("id");
        smoothComment = getIntent().getBooleanExtra("x_key1", false);
        initListData();
    }

    private void initListData() {

        // The adapter receives this activity twice: as the context, and as the AdapterCallback
        // whose onAdapterCallback handles row taps. The extra listener handles the delete and copy
        // actions of comment rows.
        mAdapter = new CircleDetailAdapter(this, this, new CircleAdapterOnClickListener() {

            @Override
            public void delete(int id, boolean isReply) {
                // isReply decides which endpoint receives the id: a reply id goes to the reply
                // delete, and a comment id goes to the comment delete.
                if (isReply) {
                    onDeleteReComment(id);
                } else {
                    onDeleteComment(id);
                }
            }

            @Override
            public void copy(String comment) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // A null label is passed, so the clipboard gets only the comment text.
                ClipData mClipData = ClipData.newPlainText(null, comment);
                cm.setPrimaryClip(mClipData);
                ToastUtil.showToast("复制成功");
            }
        });
        xlist.setAdapter(mAdapter);
        // The adapter gets the same list object that later code edits in place. Each change is
        // then pushed again through setItems or notifyDataSetChanged.
        mAdapter.setItems(mDataSource);
        // With both pull actions off, more comments are requested only through the tip row, which
        // arrives as type 10 in onAdapterCallback.
        xlist.setPullRefreshEnable(false);
        xlist.setPullLoadEnable(false);
        // Type kRecomTip is the tip row between the comments and the related articles. It starts
        // with "more" on until the first comment page says otherwise.
        recomTip = new CircleDetail(CircleDetail.kRecomTip);
        recomTip.setCommentMore(true);
        // recomTip goes into the list first, so it divides the rows. Comment rows (kComment) are
        // inserted in front of it and related-article rows (kRecom) are appended after it. Nothing
        // else may be added before comments load, or the insertion index loadedCommentCount would
        // point at the wrong row.
        mDataSource.add(mDataSource.size(), recomTip);
        // The header must exist before refreshData, because the responses write into its views,
        // such as tv_comment_num and the like and follow controls.
        initHead();
        refreshData();
    }

    /**
     * 删除评论
     */
    private void onDeleteComment(int commentId) {
        // The delete runs on the io scheduler, and its result is handled on the main thread. A
        // success reloads the article, the comments and the related posts through refreshData, so
        // the deleted row drops out of the list.
        try {
            HttpDeleteComment.getInstance(MainApplication.getInstance())
                    .onDeleteComment(commentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<BaseResponse>(MainApplication.getInstance()) {
                        @Override
                        protected void _onNext(BaseResponse response) {
                            // When the code is not CODE_SUCCESS, the server message is shown. A
                            // null response shows nothing.
                            if (response != null && response.getCode() == ApiResCode.CODE_SUCCESS) {
                                ToastUtil.showToast("删除成功");
                                refreshData();
                            } else if (response != null) {
                                ToastUtil.showToast(response.getMsg());
                            }
                        }

                        @Override
                        protected void _onError(int code, String message, BaseResponse mBaseResponse) {
                            super._onError(code, message, mBaseResponse);
                            ToastUtil.showToast(mBaseResponse.getMsg());
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除评论的回复
     */
    private void onDeleteReComment(int replyId) {
        // Same flow as onDeleteComment, but aimed at a reply id, and it also reloads the whole
        // screen on success.
        try {
            HttpDeleteComment.getInstance(MainApplication.getInstance())
                    .onDeleteReComment(replyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<BaseResponse>(MainApplication.getInstance()) {
                        @Override
                        protected void _onNext(BaseResponse response) {
                            if (response != null && response.getCode() == ApiResCode.CODE_SUCCESS) {
                                ToastUtil.showToast("删除成功");
                                refreshData();
                            } else if (response != null) {
                                ToastUtil.showToast(response.getMsg());
                            }
                        }

                        @Override
                        protected void _onError(int code, String message, BaseResponse mBaseResponse) {
                            super._onError(code, message, mBaseResponse);
                            ToastUtil.showToast(mBaseResponse.getMsg());
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires three separate requests that may return in any order. Each response writes its own
     * part: the header, the comment rows before recomTip, or the related rows after it. The order
     * in which they arrive does not change the final list.
     */
    private void refreshData() {
        doRequest(ApiReqCode.HOUSECIRCLE_ARTICLE_ARTICLE);
        refreshComment();
        doRequest(ApiReqCode.HOUSECIRCLE_ARTICLE_RELATED);
    }

    private void refreshComment() {
        // All three values must be reset together. loadedCommentCount 0 makes the response handler
        // clear the old comment rows before page 1 is inserted again.
        loadedCommentCount = 0;
        commentPageSize = 5;
        commentPage = Constants.PAGE_START;
        doRequest(ApiReqCode.HOUSECIRCLE_COMMENT_LISTS);
    }

    private void initHead() {
        // Inflated with a null parent and added as a list header, so it scrolls with the rows. The
        // views found here are kept in fields that setHeadValue, setLike and setFollow later fill.
        headView = LayoutInflater.from(this).inflate(R.layout.view_circle_detail_head, null);
        tv_to_follow = headView.findViewById(R.id.tv_to_follow);
        // Both follow labels use the same handler, which toggles follow. setFollow keeps exactly
        // one of them visible.
        tv_to_follow.setOnClickListener(this);
        tv_followed = headView.findViewById(R.id.tv_followed);
        tv_followed.setOnClickListener(this);
        iv_avatar = headView.findViewById(R.id.iv_avatar);
        iv_avatar.setOnClickListener(this);
        tv_name = headView.findViewById(R.id.tv_name);
        tv_time = headView.findViewById(R.id.tv_time);
        tv_circle_name = headView.findViewById(R.id.tv_circle_name);
        tv_circle_name.setOnClickListener(this);
        iv_like = TLViewHolder.get(headView, R.id.iv_like);
        tv_like = TLViewHolder.get(headView, R.id.tv_like);
        ll_like = TLViewHolder.get(headView, R.id.ll_like);
        ll_like.setOnClickListener(this);
        headView.findViewById(R.id.ll_name).setOnClickListener(this);
        tv_comment_num = headView.findViewById(R.id.tv_comment_num);
        htv_text = headView.findViewById(R.id.htv_text);
        // Tables in the HTML body are drawn as a link text with a clickable span. The span's
        // onClick is empty, so tapping a table does nothing.
        htv_text.setClickableTableSpan(new ClickableTableSpanImpl());
        DrawTableLinkSpan drawTableLinkSpan = new DrawTableLinkSpan();
        drawTableLinkSpan.setTableLinkText("[tap for table]");
        htv_text.setDrawTableLinkSpan(drawTableLinkSpan);
        jc_video = headView.findViewById(R.id.jc_video);
        xlist.addHeaderView(headView);
    }

    /**
     * newInstance returns a fresh span of this same class, so each table can get its own span
     * object, and onClick leaves table taps without effect.
     */
    class ClickableTableSpanImpl extends ClickableTableSpan {
        @Override
        public ClickableTableSpan newInstance() {
            return new ClickableTableSpanImpl();
        }

        @Override
        public void onClick(View widget) {
        }
    }

    @Override
    protected void doRequest(int requestCode) {
        // Builds a fresh parameter map on each call. The request code selects the endpoint, the
        // parameters, GET or POST, and the result class. The same code is passed back to
        // onSuccess, onFailure or onError.
        Map<String, Object> paramsMap = new HashMap<>();
        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_ARTICLE_ARTICLE:
                paramsMap.put("article_id", mCircle != null ? mCircle.getId() : id);
                // The article is parsed as one Circle. The last argument is true only for the
                // comment and related requests, whose results onSuccess casts to an ArrayList.
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_ARTICLE_ARTICLE, paramsMap, this, view_loading, Circle.class, false);
                break;
            case ApiReqCode.HOUSECIRCLE_INDEX_FOLLOW:
                // Unlike most cases, this one reads mCircle's uid with no id fallback. It relies
                // on the follow labels living in the header that setHeadValue fills after the
                // article loads.
                paramsMap.put("order_id", mCircle.getUid());
                // No result class is given. onSuccess only flips the local follow flag and does
                // not read obj.
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_INDEX_FOLLOW, paramsMap, this, view_loading, null, false);
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD:
                // The same like endpoint is used for the header post here and for a related post
                // in HOUSECIRCLE_ARTICLE_GOOD_ARTICLE_RECOM. The request code decides which model
                // onSuccess updates.
                paramsMap.put("order_id", mCircle != null ? mCircle.getId() : id);
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_ARTICLE_GOOD, paramsMap, this, view_loading, null, false);
                break;
            case ApiReqCode.HOUSECIRCLE_COMMENT_LISTS:
                paramsMap.put("article_id", mCircle != null ? mCircle.getId() : id);
                // The page values are read when the call is made. refreshComment and the load-more
                // branch set them before calling.
                paramsMap.put("page", commentPage);
                paramsMap.put("page_size", commentPageSize);
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_COMMENT_LISTS, paramsMap, this, view_loading, CircleComment.class, true);
                break;
            case ApiReqCode.HOUSECIRCLE_COMMENT_GOOD:
                // clickComment must already be set by an adapter callback before this code is used.
                paramsMap.put("order_id", clickComment.getId());
                HttpHelper.getInstance(this).doPost(requestCode, Apis.HOUSECIRCLE_COMMENT_GOOD, paramsMap, this, view_loading, null, false);
                break;
            case ApiReqCode.HOUSECIRCLE_COMMENT_ADD:
                paramsMap.put("article_id", mCircle != null ? mCircle.getId() : id);
                // The send button copies the editor text into commentContent just before this
                // request.
                paramsMap.put("content", commentContent);
                HttpHelper.getInstance(this).doPost(requestCode, Apis.HOUSECIRCLE_COMMENT_ADD, paramsMap, this, view_loading, CircleComment.class, false);
                break;
            case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY:
                paramsMap.put("article_id", mCircle != null ? mCircle.getId() : id);
                // A reply targets clickComment, which was set when the reply option of a comment
                // row was tapped.
                paramsMap.put("comment_id", clickComment.getId());
                paramsMap.put("content", commentContent);
                HttpHelper.getInstance(this).doPost(requestCode, Apis.HOUSECIRCLE_COMMENT_REPLY, paramsMap, this, view_loading, CircleCommentReply.class, false);
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_RELATED:
                paramsMap.put("article_id", mCircle != null ? mCircle.getId() : id);
                // Sends num 5 as the number of related posts to return.
                paramsMap.put("num", 5);
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_ARTICLE_RELATED, paramsMap, this, view_loading, Circle.class, true);
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD_ARTICLE_RECOM:
                // circleClick must already be set by an adapter callback before this code and
                // COMMON_GET_SHARE_CONFIG_ARTICLE_RECOM are used.
                paramsMap.put("order_id", circleClick.getId());
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_ARTICLE_GOOD, paramsMap, this, view_loading, null, false);
                break;
            case ApiReqCode.COMMON_GET_SHARE_CONFIG_ARTICLE_RECOM:
                paramsMap.put("article_id", circleClick.getId());
                paramsMap.put("module", "housecirclearticle");
                // Share config for the related post in circleClick, using the same module value as
                // the header share below.
                HttpHelper.getInstance(this).doGet(requestCode, Apis.COMMON_GET_SHARE_CONFIG, paramsMap, this, view_loading, ShareInfoBean.class, false);
                break;
            case ApiReqCode.COMMON_GET_SHARE_CONFIG:
                paramsMap.put("article_id", mCircle != null ? mCircle.getId() : id);
                paramsMap.put("module", "housecirclearticle");
                HttpHelper.getInstance(this).doGet(requestCode, Apis.COMMON_GET_SHARE_CONFIG, paramsMap, this, view_loading, ShareInfoBean.class, false);
                break;
        }
    }

    @OnClick({R.id.iv_titlebar_share})
    void iv_titlebar_share() {
        // Only fetches the share data. The share dialog opens in onSuccess, and only if the result
        // is not null.
        doRequest(ApiReqCode.COMMON_GET_SHARE_CONFIG);
    }

    @OnClick({R.id.title_left})
    void title_left() {
        finish();
    }


    @OnClick({R.id.ll_comment})
    void ll_comment() {
        // commentType 1 makes the send button post a new top-level comment instead of a reply.
        commentType = 1;
        showCommentDialog("看了想评论点啥");
    }

    private void showCommentDialog(String hint) {
        // Tapping while the sheet is open closes it and returns, instead of stacking a second
        // sheet.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
            return;
        }
        // A new dialog and layout are built each time, so text typed in an earlier sheet is not
        // kept.
        bottomSheetDialog = new MyBottomSheetDialog(CircleDetailActivity.this);
        View view = getLayoutInflater().inflate(R.layout.layout_comment, null);
        EditText et_content = view.findViewById(R.id.et_content);
        LinearLayout ll_comment_hint = TLViewHolder.get(view, R.id.ll_comment_hint);
        TextView tv_hint_txt = TLViewHolder.get(view, R.id.tv_hint_txt);
        tv_hint_txt.setText(hint);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = et_content.getText().toString();
                // The hint overlay is shown only while the field is empty and is hidden as soon as
                // any text is typed.
                ll_comment_hint.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 全屏
        ImageView iv_fullscreen = view.findViewById(R.id.iv_fullscreen);
        iv_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the full-screen editor opens. The text typed so far, the
                // hint and commentType go with it.
                bottomSheetDialog.dismiss();
                Intent intent = new Intent(CircleDetailActivity.this, CommentFullscreenActivity.class);
                CircleComment comment = new CircleComment();
                if (mCircle != null) {
                    comment.setArticle_id(mCircle.getId());
                }
                // This passes what is currently typed in et_content, not the last submitted text.
                comment.setContent(et_content.getText().toString());
                // For a reply, the target comment id travels in the model's id field.
                if (clickComment != null) {
                    comment.setId(clickComment.getId());
                }
                intent.putExtra("x_key1", hint);
                intent.putExtra("x_model", comment);
                intent.putExtra("x_key2", commentType);
                // An OK result comes back as REQ_COMMENT, and onActivityResult then reloads the
                // comments.
                startActivityForResult(intent, REQ_COMMENT);
            }
        });
        TextView tv_rel = view.findViewById(R.id.tv_rel);
        tv_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text sends nothing and leaves the sheet open. Otherwise the keyboard is
                // hidden, and commentType selects an add request or a reply request.
                commentContent = et_content.getText().toString();
                if (!TextUtils.isEmpty(commentContent)) {
                    hideSoftKeyboard(CircleDetailActivity.this, et_content);
                    doRequest(commentType == 1 ? ApiReqCode.HOUSECIRCLE_COMMENT_ADD : ApiReqCode.HOUSECIRCLE_COMMENT_REPLY);
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Handles the header taps registered in initHead.
        switch (view.getId()) {
            case R.id.tv_to_follow:
            case R.id.tv_followed:
                // Follow needs a logged-in user. Without one, the login screen opens for a result,
                // and a successful login reloads the whole screen in onActivityResult.
                if (AppSpUtil.getUser() == null) {
                    LoginManage.toLoginForResult(this);
                } else {
                    doRequest(ApiReqCode.HOUSECIRCLE_INDEX_FOLLOW);
                }
                break;
            case R.id.iv_avatar:
            case R.id.ll_name:
                // Passes the full post when it is known. Otherwise only the article id is passed,
                // under the id extra.
                Intent intent = new Intent(this, CircleUserActivity.class);
                if (mCircle != null) {
                    intent.putExtra("x_model", mCircle);
                } else {
                    intent.putExtra("id", id);
                }
                startActivity(intent);
                break;
            case R.id.tv_circle_name:
                Intent categoryIntent = new Intent(this, CircleHomeActivity.class);
                if (mCircle != null) {
                    // Opens the post's circle with its category model, or with only the article id
                    // when mCircle is null.
                    categoryIntent.putExtra("x_model", mCircle.getCategory());
                } else {
                    categoryIntent.putExtra("id", id);
                }
                startActivity(categoryIntent);
                break;
            case R.id.ll_like:
                // Liking follows the same login rule as follow. The count and icon update only
                // after the server confirms.
                if (AppSpUtil.getUser() == null) {
                    LoginManage.toLoginForResult(this);
                } else {
                    doRequest(ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD);
                }
                break;
        }
    }

    @Override
    public void onAdapterCallback(Object obj, int type) {
        // The class of obj tells which kind of row was tapped, and type tells the action. The
        // tapped model is stored first, so later requests and responses can read it.
        if (obj instanceof Circle) {
            circleClick = (Circle) obj;
            switch (type) {
                // Types 1 and 3 both open this same screen again for the related post, passing it
                // as x_model.
                case 1:
                    Intent intent = new Intent(this, CircleDetailActivity.class);
                    intent.putExtra("x_model", circleClick);
                    startActivity(intent);
                    break;
                case 2:
                    if (AppSpUtil.getUser() == null) {
                        LoginManage.toLoginForResult(this);
                    } else {
                        // The request and its success handler both read circleClick, so the like
                        // lands on the tapped related post.
                        doRequest(ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD_ARTICLE_RECOM);
                    }
                    break;
                case 3:
                    Intent detailIntent = new Intent(this, CircleDetailActivity.class);
                    detailIntent.putExtra("x_model", circleClick);
                    startActivity(detailIntent);
                    break;
                case 4:
                    // Share for a related post uses circleClick's id; the dialog opens in
                    // onSuccess.
                    doRequest(ApiReqCode.COMMON_GET_SHARE_CONFIG_ARTICLE_RECOM);
                    break;
                case 5:
                    Intent userIntent = new Intent(this, CircleUserActivity.class);
                    userIntent.putExtra("x_model", circleClick);
                    startActivity(userIntent);
                    break;
                case 6:
                    Intent categoryIntent = new Intent(this, CircleHomeActivity.class);
                    categoryIntent.putExtra("x_model", circleClick.getCategory());
                    startActivity(categoryIntent);
                    break;
            }
        } else if (obj instanceof CircleComment) {
            clickComment = (CircleComment) obj;
            switch (type) {
                // Type 0 opens the commenter's user page, passing the comment itself as the model.
                case 0:
                    Intent commenterIntent = new Intent(this, CircleUserActivity.class);
                    commenterIntent.putExtra("x_model", clickComment);
                    startActivity(commenterIntent);
                    break;
                case 1:
                    // commentType 2 makes the send button post a reply to clickComment, and the
                    // hint names the commenter.
                    commentType = 2;
                    showCommentDialog("回复@" + clickComment.getUser_nickname());
                    break;
                case 2:
                    Intent commentDetailIntent = new Intent(this, CommentDetailActivity.class);
                    commentDetailIntent.putExtra("x_model", clickComment);
                    // Opened for a result, so an OK return from the comment detail reloads the
                    // comment list.
                    startActivityForResult(commentDetailIntent, REQ_COMMENT);
                    break;
                case 3:
                    if (AppSpUtil.getUser() == null) {
                        LoginManage.toLoginForResult(this);
                    } else {
                        // Liking a comment also needs login. onSuccess then toggles clickComment
                        // and redraws the list.
                        doRequest(ApiReqCode.HOUSECIRCLE_COMMENT_GOOD);
                    }
                    break;
            }
        } else if (obj instanceof CircleDetail) {
            switch (type) {
                case 10:
                    // Loading more keeps loadedCommentCount and only advances the page, so the next
                    // batch is inserted after the comments already shown. The page size stays 5.
                    commentPage++;
                    doRequest(ApiReqCode.HOUSECIRCLE_COMMENT_LISTS);
                    break;
            }
        }
    }

    private CircleDetailAdapter mAdapter;

    @Override
    public void onSuccess(int requestCode, Object baseResponse, Object obj) {
        // obj is the result parsed as the class given in doRequest. baseResponse is the response
        // wrapper, which the comment case reads for pagination.
        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_ARTICLE_RELATED:
                ArrayList<Circle> listData = (ArrayList<Circle>) obj;
                // Related rows follow recomTip; a refresh replaces the old ones.
                mDataSource.subList(mDataSource.indexOf(recomTip) + 1, mDataSource.size()).clear();
                for (Circle circle : listData) {
                    CircleDetail detail = new CircleDetail(CircleDetail.kRecom, circle);
                    mDataSource.add(mDataSource.size(), detail);
                }
                // Passing the same list again makes the adapter redraw with the new related rows.
                mAdapter.setItems(mDataSource);
                break;
            case ApiReqCode.HOUSECIRCLE_INDEX_FOLLOW:
                // Flips follow locally instead of reloading: 1 becomes 0, and any other value
                // becomes 1.
                mCircle.setIs_follow(mCircle.getIs_follow() == 1 ? 0 : 1);
                setFollow();
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_ARTICLE:
                // The loaded article replaces the intent model, so later requests and the header
                // use its fields.
                mCircle = (Circle) obj;
                setHeadValue();
                break;
            case ApiReqCode.HOUSECIRCLE_COMMENT_LISTS:
                // The old comment rows are removed only when loadedCommentCount is 0, meaning a
                // reload of page 1. The rows are collected first and removed afterwards, because
                // removing them while iterating mDataSource would throw
                // ConcurrentModificationException.
                if (loadedCommentCount == 0) {
                    ArrayList<CircleDetail> deleteList = new ArrayList<>();
                    for (CircleDetail detail : mDataSource) {
                        if (detail.getDataType() == CircleDetail.kComment) {
                            deleteList.add(detail);
                        }
                    }
                    mDataSource.removeAll(deleteList);
                }
                // The server total drives both the count label and the more flag below.
                Page p = ((com.velrarel.model.BaseResponse) baseResponse).getPagination();
                tv_comment_num.setText("评论（" + p.getTotal() + "）");
                ArrayList<CircleComment> list = (ArrayList<CircleComment>) obj;
                for (CircleComment comment : list) {
                    CircleDetail detail = new CircleDetail(CircleDetail.kComment, comment);
                    // Inserting at loadedCommentCount keeps the server order and keeps every
                    // comment ahead of recomTip. For example, page 1 with five comments fills
                    // indices 0 to 4, and page 2 then inserts at 5 to 9, still before the tip and
                    // the related articles.
                    mDataSource.add(loadedCommentCount, detail);
                    loadedCommentCount++;
                }
                // The tip shows "more" while fewer comments are loaded than the server total. For
                // example, with a total of 12, two pages of 5 leave loadedCommentCount at 10, so
                // the tip stays on. After the third page it reaches 12 and the tip is hidden.
                recomTip.setCommentMore(loadedCommentCount < p.getTotal() ? true : false);
                mAdapter.setItems(mDataSource);
                if (smoothComment) {
                    // Posted to the list so the scroll runs after layout, when the child heights
                    // are known.
                    xlist.post(new Runnable() {
                        @Override
                        public void run() {
                            // Takes the height of the second visible child. For a height of 500,
                            // the list scrolls 420 pixels in 100 ms; a height of 80 or less
                            // scrolls nothing.
                            int dis = xlist.getChildAt(1).getHeight();
                            // 80是固定偏移量
                            if (dis > 80) {
                                xlist.smoothScrollBy(dis - 80, 100);
                            }
                        }
                    });
                }
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD:
                // The count changes before the flag, because the new count depends on the old
                // is_good. For example, 7 likes with is_good 0 becomes 8 and 1, and tapping again
                // returns 7 and 0.
                mCircle.setGood_num(mCircle.getIs_good() == 0 ? mCircle.getGood_num() + 1 : mCircle.getGood_num() - 1);
                mCircle.setIs_good(mCircle.getIs_good() == 0 ? 1 : 0);
                setLike();
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD_ARTICLE_RECOM:
                // Same toggle on the related post object held by a row. The adapter then redraws
                // from that object.
                circleClick.setGood_num(circleClick.getIs_good() == 0 ? circleClick.getGood_num() + 1 : circleClick.getGood_num() - 1);
                circleClick.setIs_good(circleClick.getIs_good() == 0 ? 1 : 0);
                mAdapter.notifyDataSetChanged();
                break;
            case ApiReqCode.HOUSECIRCLE_COMMENT_GOOD:
                // Same toggle on the tapped comment object, redrawn through the adapter.
                clickComment.setGood_num(clickComment.getIs_good() == 0 ? clickComment.getGood_num() + 1 : clickComment.getGood_num() - 1);
                clickComment.setIs_good(clickComment.getIs_good() == 0 ? 1 : 0);
                mAdapter.notifyDataSetChanged();
                break;
            case ApiReqCode.HOUSECIRCLE_COMMENT_ADD:
            case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY:
                ToastUtil.showToast("发布成功");
                // Only a success closes the sheet. On failure, onFailure or onError shows the
                // message and the sheet stays open with its text.
                bottomSheetDialog.dismiss();
                // Reloads the comments from page 1, so the new comment or reply appears in server
                // order and the total is updated.
                refreshComment();
                break;
            case ApiReqCode.COMMON_GET_SHARE_CONFIG:
            case ApiReqCode.COMMON_GET_SHARE_CONFIG_ARTICLE_RECOM:
                shareInfoBean = (ShareInfoBean) obj;
                if (shareInfoBean != null) {
                    ShareCustomUtils.showShareDialog(this, shareInfoBean.getLink(), shareInfoBean.getImg(), shareInfoBean.getTitle(), shareInfoBean.getDesc());
                }
                break;
        }
    }

    private void setHeadValue() {
        // Fills the header from mCircle. It runs on every article load, including the reloads
        // after a delete or a login.
        GlideUtils.getInstance().LoadRoundBitmap(this, mCircle.getUser_avatar(), iv_avatar, R.mipmap.icon_head_default);
        tv_name.setText(mCircle.getUser_nickname());
        tv_time.setText(mCircle.getCreated_at());
        tv_circle_name.setText(mCircle.getCategory().getTitle());
        setLike();
        setFollow();
        // Type 1 is a video post: its description becomes the HTML body, and the player is set up
        // and started. Any other type renders the article HTML, with images fetched over the
        // network.
        if (mCircle.getType() == 1) {
            htv_text.setHtml(mCircle.getVideo_desc());
            jc_video.setUp(mCircle.getVideo_url(), 0, "");
            // Saves progress 0 for this url, so the video starts from the beginning each time the
            // header is filled.
            JCUtils.saveProgress(this, mCircle.getVideo_url(), 0);
            if (!TextUtils.isEmpty(mCircle.getImg_url())) {
                Glide.with(this).load(mCircle.getImg_url()).into(jc_video.thumbImageView);
            }
            // The action listener is set through a static call on JCVideoPlayer, so it is shared
            // and not tied to this one player.
            JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
            jc_video.startVideo();
            jc_video.setVisibility(View.VISIBLE);
        } else {
            htv_text.setHtml(mCircle.getArticle_content(), new HtmlHttpImageGetter(htv_text, null, true));
            jc_video.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs player events, using the first extra object as the title or an empty string when
     * there is none. Codes without a constant in this file are matched by their number.
     */
    class MyUserActionStandard implements JCUserActionStandard {

        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case JCUserAction.ON_CLICK_START_ICON:
                    Log.i("USER_EVENT", "ON_CLICK_START_ICON" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_START_ERROR:
                    Log.i("USER_EVENT", "ON_CLICK_START_ERROR" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 2:
                    Log.i("USER_EVENT", "ON_CLICK_START_AUTO_COMPLETE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_PAUSE:
                    Log.i("USER_EVENT", "ON_CLICK_PAUSE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_CLICK_RESUME:
                    Log.i("USER_EVENT", "ON_CLICK_RESUME" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 5:
                    Log.i("USER_EVENT", "ON_SEEK_POSITION" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserAction.ON_AUTO_COMPLETE:
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 7:
                    Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 8:
                    Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 9:
                    Log.i("USER_EVENT", "ON_ENTER_TINYSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 10:
                    Log.i("USER_EVENT", "ON_QUIT_TINYSCREEN" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 11:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_VOLUME" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case 12:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_POSITION" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserActionStandard.ON_CLICK_BLANK:
                    Log.i("USER_EVENT", "ON_CLICK_BLANK" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                case JCUserActionStandard.ON_CLICK_START_THUMB:
                    Log.i("USER_EVENT", "ON_CLICK_START_THUMB" + " title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url + " screen is : " + screen);
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }

    private void setFollow() {
        // Exactly one of the two labels is visible: is_follow 1 shows the followed label, and any
        // other value shows the follow button.
        tv_to_follow.setVisibility(mCircle.getIs_follow() == 1 ? View.GONE : View.VISIBLE);
        tv_followed.setVisibility(mCircle.getIs_follow() == 1 ? View.VISIBLE : View.GONE);
    }

    private void setLike() {
        // Zero likes shows the text 赞 in place of the number.
        tv_like.setText(mCircle.getGood_num() == 0 ? "赞" : mCircle.getGood_num() + "");
        // is_good 0 draws the grey unliked icon and text. Any other value draws the red liked
        // style.
        if (mCircle.getIs_good() == 0) {
            iv_like.setBackgroundResource(R.mipmap.ic_like);
            tv_like.setTextColor(0xff999999);
        } else {
            iv_like.setBackgroundResource(R.mipmap.ic_like_sel);
            tv_like.setTextColor(0xffe01f1f);
        }
    }

    @Override
    public void onFailure(int requestCode, String errorMsg) {
        // Follow, like and posting failures only show the message. A failed article load also
        // closes the screen, because there is no post to show.
        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_INDEX_FOLLOW:
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD:
            case ApiReqCode.HOUSECIRCLE_COMMENT_ADD:
            case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY:
                ToastUtil.showToast(errorMsg);
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_ARTICLE:
                ToastUtil.showToast(errorMsg);
                finish();
                break;
            // A failed comment page is not skipped: the next request asks for it again.
            case ApiReqCode.HOUSECIRCLE_COMMENT_LISTS:
                commentPage--;
                break;
        }
    }

    @Override
    public void onError(int requestCode, Object baseResponse, String errorMsg) {
        // Handles the same request codes the same way as onFailure, including stepping the comment
        // page back.
        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_INDEX_FOLLOW:
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD:
            case ApiReqCode.HOUSECIRCLE_COMMENT_ADD:
            case ApiReqCode.HOUSECIRCLE_COMMENT_REPLY:
                ToastUtil.showToast(errorMsg);
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_ARTICLE:
                ToastUtil.showToast(errorMsg);
                finish();
                break;
            case ApiReqCode.HOUSECIRCLE_COMMENT_LISTS:
                commentPage--;
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video when the screen leaves the foreground, so playback does not go on
        // in the background.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles back, backPress returns true and the screen stays open.
        // Otherwise the normal back behaviour runs.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act. A login reloads all three parts of the screen, while the comment
        // editor or comment detail reloads only the comments.
        if (resultCode == RESULT_OK) {
            if (requestCode == LoginManage.REQ_CODE_TO_LOGIN) {
                refreshData();
            } else if (requestCode == REQ_COMMENT) {
                refreshComment();
            }
        }
    }
}
