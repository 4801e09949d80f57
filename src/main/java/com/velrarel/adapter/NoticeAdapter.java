/*
 * Shows notice messages in a RecyclerView, with a footer row after the messages that reads either
 * "loading" or "no more". A message with id 0 is drawn with an empty-state layout, and one with id
 * -1 with a history layout. Every other message uses its own getType() as the view type and gets
 * the notice layout. showLoad picks the footer text, and taps and long presses go to an
 * AdapterCallback with codes 1 and 2. removeItem sends notifications that match getItemCount's
 * footer rule.
 */
package com.velrarel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarel.intefaces.AdapterCallback;
import com.velrarel.model.Msg;
import com.velrarel.model.MsgExtra;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.zzonline.R;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter {

    /**
     * A message whose getType() returns 8, 9 or 10 is given the footer, empty or history layout,
     * because message types are returned as view types unchanged.
     */
    private int TYPE_FOOT = 8;
    private int TYPE_NULL = 9;
    private int TYPE_HISTORY = 10;

    /**
     * The caller's list is kept, not copied, so the caller must send notifications when it changes
     * the list.
     */
    private ArrayList<Msg> data;

    private Context ctx;

    public void setShowLoad(boolean showLoad) {
        this.showLoad = showLoad;
    }

    /**
     * The footer reads this only when it is bound, so after setShowLoad the footer position must
     * be notified for the new text to show.
     */
    private boolean showLoad = true;

    public void setmCallback(AdapterCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Click handlers call this without a null check; set it through setmCallback before any rows
     * are tapped.
     */
    private AdapterCallback mCallback;

    public NoticeAdapter(Context ctx, ArrayList<Msg> data) {
        this.data = data;
        this.ctx = ctx;
    }

    public void removeItem(int position) {
        data.remove(position);
        // Removing the only notice also takes away the footer row.
        notifyItemRangeRemoved(position, data.size() == 0 ? 2 : 1);
        // Example: with 3 messages, removing position 1 leaves 2 messages, so position 1 (2 - 1 =
        // 1 row) is marked changed and rebinds with its new index.
        if (position != data.size()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, data.size() - position); // 更新被删除处item下方的位置
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount adds at most one extra row, so the only position that reaches here is
        // data.size().
        if (position >= data.size()) {
            return TYPE_FOOT;
        } else {
            Msg msg = data.get(position);
            // Id 0 is checked first, then id -1, and only after that is the message's own type
            // used.
            if (msg.getId() == 0) {
                return TYPE_NULL;
            } else if (msg.getId() == -1) {
                return TYPE_HISTORY;
            } else {
                return msg.getType();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOT) {
            // MATCH_PARENT width and WRAP_CONTENT height are set by hand because inflating with a
            // null root drops the layout's own params.
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_footer, null);
            footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footer);
        } else if (viewType == TYPE_NULL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_null, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new NullViewHolder(view);
        } else if (viewType == TYPE_HISTORY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new HistoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_notice, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer check must come first, because the footer's position is past the end of data
        // and data.get would throw.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            if (showLoad) {
                footer.tv_tip.setText("加载中…");
                footer.pb_bar.setVisibility(View.VISIBLE);
            } else {
                footer.tv_tip.setText("- 没有更多了 -");
                footer.pb_bar.setVisibility(View.GONE);
            }
            return;
        } else if (holder instanceof NullViewHolder) {
            return;
        } else if (holder instanceof HistoryViewHolder) {
            return;
        }

        View mView = holder.itemView;
        final Msg item = data.get(position);

        TextView tv_title = TLViewHolder.get(mView, R.id.tv_title);
        tv_title.setText(Html.fromHtml(item.getTitle()));

        TextView tv_time = TLViewHolder.get(mView, R.id.tv_time);
        tv_time.setText(item.getCreated_at());
        MsgExtra extra = item.getExtra();

        LinearLayout ll_extra_layout = TLViewHolder.get(mView, R.id.ll_extra_layout);

        ImageView iv_extra_img = TLViewHolder.get(mView, R.id.iv_extra_img);

        // Extra types 1, 3 and 4 show only an avatar, taken from the extra's image, and hide the
        // preview block. Every other type takes the avatar from the extra's user profile and fills
        // the preview with an image and content.
        int type = extra.getType();
        ImageView iv_avatar = TLViewHolder.get(mView, R.id.iv_avatar);
        if (type == 1 || type == 3 || type == 4) {
            ll_extra_layout.setVisibility(View.GONE);
            GlideUtils.getInstance().LoadRoundBitmap(ctx, extra.getImg_url(), iv_avatar);
        } else {
            GlideUtils.getInstance().LoadRoundBitmap(ctx, extra.getUser().getProfile().getAvatar(), iv_avatar);
            ll_extra_layout.setVisibility(View.VISIBLE);
            int article_type = extra.getArticle_type();
            ImageView iv_video_flag = TLViewHolder.get(mView, R.id.iv_video_flag);
            // Article type 2 hides the video flag; every other value shows it.
            if (article_type == 2) {
                iv_video_flag.setVisibility(View.GONE);
            } else {
                iv_video_flag.setVisibility(View.VISIBLE);
            }

            GlideUtils.getInstance().LoadBitmapCenterCrop(ctx, extra.getImg_url(), iv_extra_img);
            TextView tv_extra_content = TLViewHolder.get(mView, R.id.tv_extra_content);
            tv_extra_content.setText(extra.getContent());
        }

        LinearLayout ll_layout = TLViewHolder.get(mView, R.id.ll_layout);

        LinearLayout ll_del = TLViewHolder.get(mView, R.id.ll_del);
        // The delete area is always hidden for notices.
        ll_del.setVisibility(View.GONE);

        ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 means tap; code 2 below means long press.
                mCallback.onAdapterCallback(item, 1);
            }
        });

        ll_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position captured at bind time stays current because removeItem's
                // range-changed notification rebinds the rows below.
                item.setPosition(position);
                mCallback.onAdapterCallback(item, 2);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows and no footer, and a list whose first message has id 0 gives
        // no footer. Otherwise the footer is added, so 5 messages give 6 rows with the footer at
        // position 5.
        if (data.size() > 0) {
            if (data.get(0).getId() == 0) {
                return data.size();
            }
        } else {
            return 0;
        }
        return data.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Empty-state and history rows carry no bound data; onBindViewHolder returns early for both.
     */
    class NullViewHolder extends RecyclerView.ViewHolder {
        public NullViewHolder(View view) {
            super(view);
        }
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        public HistoryViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The footer's views are looked up once here and reused on every bind.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pb_bar;
        TextView tv_tip;

        public FooterViewHolder(View view) {
            super(view);
            pb_bar = view.findViewById(R.id.pb_bar);
            tv_tip = view.findViewById(R.id.tv_tip);
        }
    }
}
