/*
 * Shows one user's circle profile and that user's articles page by page. init resolves the user id
 * from the x_model or id extra, then requests the profile and the first article page. Every
 * request goes through doRequest, which chooses endpoint and parameters by request code, and
 * onSuccess updates the screen by the same code. Follow and like need a saved user; otherwise
 * login opens, and a successful login reloads the profile. Article taps arrive in
 * onAdapterCallback, which records the tapped item for the like and share requests.
 */
package com.velrarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarel.Constants;
import com.velrarel.adapter.CircleAdapter;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.intefaces.AdapterCallback;
import com.velrarel.model.Circle;
import com.velrarel.model.CircleComment;
import com.velrarel.model.CircleCommentReply;
import com.velrarel.model.ShareInfoBean;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.LoginManage;
import com.velrarel.utils.ShareCustomUtils;
import com.velrarel.utils.ToastUtil;
import com.velrarel.zzonline.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户的圈子主页：头像、背景、作品/粉丝/关注数，关注按钮，以及该用户的文章（CircleAdapter）。
 * 由 x_model（Circle、CircleComment 或 CircleCommentReply 的作者）或 "id"（用户 id）打开。
 */
public class CircleUserActivity extends BaseActivity implements HttpCallbackListener, AdapterCallback {
    /**
     * Sent as user_id for the profile and article requests and as order_id for the follow toggle;
     * null when no usable x_model or id extra was given.
     */
    private String userId;
    /**
     * 1 means the viewer follows this user; any other value shows the not-followed state.
     */
    private int isFollow;
    private TextView tv_follow;
    /**
     * Backs the adapter directly; each arriving page is appended here.
     */
    private ArrayList<Circle> dataList = new ArrayList<>();
    private CircleAdapter mAdapter;
    /**
     * Next page to request; it advances only after a page arrives, so a failed request leaves the
     * same page to be asked for on the next scroll.
     */
    private int page = Constants.PAGE_START;
    /**
     * Becomes false once a page returns fewer than PAGE_SIZE items, which stops scroll-triggered
     * loading.
     */
    private boolean hasMore = true;
    /**
     * Last article reported by the adapter; the like and share requests read its id, so they need
     * an adapter callback to have happened first.
     */
    private Circle circleClick;

    @Override
    protected int getLayoutId() {
        return R.layout.act_circle_user;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // An author id from a Circle, CircleComment or CircleCommentReply takes precedence; any
        // other x_model type, or none, falls back to the id string extra.
        Object model = getIntent().getSerializableExtra("x_model");
        if (model instanceof Circle) {
            userId = String.valueOf(((Circle) model).getUid());
        } else if (model instanceof CircleComment) {
            userId = String.valueOf(((CircleComment) model).getUid());
        } else if (model instanceof CircleCommentReply) {
            userId = String.valueOf(((CircleCommentReply) model).getUid());
        } else {
            userId = getIntent().getStringExtra("id");
        }
        findViewById(R.id.title_left).setOnClickListener(v -> finish());
        tv_follow = findViewById(R.id.tv_follow);
        // Without a saved user, opens login for a result instead of toggling follow.
        tv_follow.setOnClickListener(v -> {
            if (AppSpUtil.getUser() == null) {
                LoginManage.toLoginForResult(this);
            } else {
                doRequest(ApiReqCode.HOUSECIRCLE_INDEX_FOLLOW);
            }
        });
        RecyclerView recview = findViewById(R.id.recview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recview.setLayoutManager(manager);
        mAdapter = new CircleAdapter(this, dataList);
        mAdapter.setmCallback(this);
        recview.setAdapter(mAdapter);
        recview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling has stopped, more pages remain and the
                // last item is visible; with 10 items, the last visible index must reach 9, which
                // is getItemCount() - 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore
                        && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    doRequest(ApiReqCode.HOUSECIRCLE_INDEX_ARTICLE_LIST);
                }
            }
        });
        // Both requests go out back to back; each reply is handled on its own by its request code.
        doRequest(ApiReqCode.HOUSECIRCLE_INDEX_INFO);
        doRequest(ApiReqCode.HOUSECIRCLE_INDEX_ARTICLE_LIST);
    }

    @Override
    protected void doRequest(int requestCode) {
        HashMap<String, Object> map = new HashMap<>();
        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_INDEX_INFO:
                map.put("user_id", userId);
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_INDEX_INFO, map, this, null, null, false);
                break;
            case ApiReqCode.HOUSECIRCLE_INDEX_ARTICLE_LIST:
                map.put("user_id", userId);
                // The first request sends page PAGE_START (1) with PAGE_SIZE (10) items per page.
                map.put("page", page);
                map.put("page_size", Constants.PAGE_SIZE);
                // As the cast in onSuccess shows, the reply for this code arrives as an ArrayList
                // of Circle.
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_INDEX_ARTICLE_LIST, map, this, null, Circle.class, true);
                break;
            case ApiReqCode.HOUSECIRCLE_INDEX_FOLLOW:
                // The same request code serves both follow and unfollow; the server is sent only
                // the user id, as order_id.
                map.put("order_id", userId);
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_INDEX_FOLLOW, map, this, null, null, false);
                break;
            case ApiReqCode.COMMON_GET_SHARE_CONFIG://获取分享内容
                // Reads circleClick, so this code is only reached after onAdapterCallback has set
                // it.
                map.put("article_id", circleClick.getId());
                map.put("module", "housecirclearticle");
                HttpHelper.getInstance(this).doGet(requestCode, Apis.COMMON_GET_SHARE_CONFIG, map, this, null, ShareInfoBean.class, false);
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD://点赞
                map.put("order_id", circleClick.getId());
                HttpHelper.getInstance(this).doGet(requestCode, Apis.HOUSECIRCLE_ARTICLE_GOOD, map, this, null, null, false);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response, Object data) {
        switch (requestCode) {
            case ApiReqCode.HOUSECIRCLE_INDEX_INFO:
                try {
                    // The raw reply text is parsed and read from its datas object; missing keys
                    // fall back to empty text or 0 through the opt methods, and a parse failure is
                    // only logged.
                    JSONObject info = new JSONObject((String) data).getJSONObject("datas");
                    GlideUtils.getInstance().LoadRoundBitmap(this, info.optString("avatar"), (ImageView) findViewById(R.id.iv_avatar), R.mipmap.icon_head_default);
                    GlideUtils.getInstance().LoadContextBlurBitmap(this, info.optString("background"), (ImageView) findViewById(R.id.iv_head_bg));
                    ((TextView) findViewById(R.id.tv_name)).setText(info.optString("nickname"));
                    ((TextView) findViewById(R.id.tv_counts)).setText("作品 " + info.optInt("works_num") + "   粉丝 "
                            + info.optInt("fans_num") + "   关注 " + info.optInt("follow_num"));
                    isFollow = info.optInt("is_follow");
                    setFollow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ApiReqCode.HOUSECIRCLE_INDEX_ARTICLE_LIST:
                ArrayList<Circle> list = (ArrayList<Circle>) data;
                dataList.addAll(list);
                // A full page means more may follow: 10 items keeps paging on, while 7 turns it
                // off.
                hasMore = list.size() == Constants.PAGE_SIZE;
                mAdapter.setShowLoad(hasMore);
                // On an empty first page, a placeholder Circle with id 0 is added so the list is
                // not empty; later empty pages add nothing.
                if (page == Constants.PAGE_START && dataList.isEmpty()) {
                    Circle empty = new Circle();
                    empty.setId(0);
                    dataList.add(empty);
                }
                // Advanced after each successful page, so the next scroll asks for the following
                // one.
                page++;
                mAdapter.notifyDataSetChanged();
                break;
            case ApiReqCode.HOUSECIRCLE_INDEX_FOLLOW:
                // Flipped locally on success instead of being read again from the server: 1
                // becomes 0, and anything else becomes 1.
                isFollow = isFollow == 1 ? 0 : 1;
                setFollow();
                break;
            case ApiReqCode.COMMON_GET_SHARE_CONFIG:
                ShareInfoBean share = (ShareInfoBean) data;
                // A null share body is ignored without any message.
                if (share != null) {
                    ShareCustomUtils.showShareDialog(this, share.getLink(), share.getImg(), share.getTitle(), share.getDesc());
                }
                break;
            case ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD:
                // The count is changed before the flag flips, because the new count depends on the
                // old is_good: 0 with 5 likes becomes 1 with 6, and 1 with 6 becomes 0 with 5.
                circleClick.setGood_num(circleClick.getIs_good() == 0 ? circleClick.getGood_num() + 1 : circleClick.getGood_num() - 1);
                circleClick.setIs_good(circleClick.getIs_good() == 0 ? 1 : 0);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void setFollow() {
        tv_follow.setText(isFollow == 1 ? "已关注" : "关注");
        tv_follow.setSelected(isFollow == 1);
    }

    @Override
    public void onAdapterCallback(Object object, int flag) {
        // Non-Circle items are ignored; every Circle callback is first recorded as circleClick,
        // whatever its flag.
        if (!(object instanceof Circle)) return;
        Circle circle = (Circle) object;
        circleClick = circle;
        // Flag 2 likes the article and 4 fetches share content. Flags 1 and 3 open the article
        // detail, and 6 opens the category's circle home when the article has a category. Any
        // other flag only records circleClick.
        if (flag == 2) {
            if (AppSpUtil.getUser() == null) {
                LoginManage.toLoginForResult(this);
            } else {
                doRequest(ApiReqCode.HOUSECIRCLE_ARTICLE_GOOD);
            }
        } else if (flag == 4) {
            doRequest(ApiReqCode.COMMON_GET_SHARE_CONFIG);
        } else if (flag == 1 || flag == 3) {
            Intent intent = new Intent(this, CircleDetailActivity.class);
            intent.putExtra("x_model", circle);
            startActivity(intent);
        } else if (flag == 6 && circle.getCategory() != null) {
            Intent intent = new Intent(this, CircleHomeActivity.class);
            intent.putExtra("x_model", circle.getCategory());
            startActivity(intent);
        }
    }

    @Override
    public void onFailure(int requestCode, String message) {
        // Failures only show the message; page and hasMore stay unchanged, so paging can be tried
        // again.
        ToastUtil.showToast(message);
    }

    @Override
    public void onError(int requestCode, Object response, String message) {
        // Same handling as onFailure: the message is shown and no state changes.
        ToastUtil.showToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login only the profile is reloaded, so is_follow reflects the new
        // user.
        if (resultCode == RESULT_OK && requestCode == LoginManage.REQ_CODE_TO_LOGIN) {
            doRequest(ApiReqCode.HOUSECIRCLE_INDEX_INFO);
        }
    }
}
