/*
 * Feeds a RecyclerView with a list of Msg items followed by a footer row. getItemViewType maps
 * each position to a layout: a position past the data is the footer, id 0 is the empty
 * placeholder, id -1 is the history row, and any other message uses its own type with the
 * news-item layout. getItemCount adds the footer only when the list is non-empty and its first
 * item is not the placeholder. Row taps go to an AdapterCallback, which the constructor leaves
 * unset, so setmCallback must be called before rows can be tapped. removeItem keeps the positions
 * captured by bound rows in step after a deletion.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarel.intefaces.AdapterCallback;
import com.velrarel.model.Msg;
import com.velrarel.model.MsgExtra;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.zzonline.R;

import java.util.ArrayList;

public class CircleNewsAdapter extends RecyclerView.Adapter {
    /**
     * These types are checked before the news layout in onCreateViewHolder, so a message whose own
     * type equals 8, 9 or 10 would be given the footer, placeholder or history holder.
     */
    private int TYPE_FOOT = 8, TYPE_NULL = 9, TYPE_HISTORY = 10;
    /**
     * Read only when the footer is bound, so a change through setShowLoad shows up the next time
     * that row is bound.
     */
    private boolean showLoad = true;
    private Context ctx;
    private ArrayList<Msg> data;
    private AdapterCallback mCallback;
    public CircleNewsAdapter(Context context,ArrayList<Msg> data){
        this.data = data;
        this.ctx = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= data.size()){
            return TYPE_FOOT;
        } else {
            Msg msg = data.get(position);
            if (msg.getId() == 0){
                return TYPE_NULL;
            } else if (msg.getId() == -1){
                return TYPE_HISTORY;
            } else {
                return msg.getType();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_FOOT){
            // Inflating without a parent drops the root layout params, so each row is given
            // full-width, wrap-content params by hand.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_footer,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(layoutParams);
            return new FooterViewHolder(v);
        } else if (viewType == TYPE_NULL){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_null,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(layoutParams);
            return new NullViewHolder(v);
        } else if (viewType == TYPE_HISTORY){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(layoutParams);
            return new HistoryViewHolder(v);
        }
        View v= LayoutInflater.from(ctx).inflate(R.layout.item_circle_news,null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof FooterViewHolder){
            FooterViewHolder fHolder = (FooterViewHolder)holder;
            if (showLoad){
                fHolder.tv_tip.setText("加载中…");
                fHolder.pb_bar.setVisibility(View.VISIBLE);
            }else {
                fHolder.tv_tip.setText("- 没有更多了 -");
                fHolder.pb_bar.setVisibility(View.GONE);
            }
        } else if (holder instanceof NullViewHolder) {
        } else if (holder instanceof HistoryViewHolder){
        }
        else {
            View v = holder.itemView;
            final Msg item = data.get(position);
            TextView _tv_title  = TLViewHolder.get(v,R.id.tv_title);
            // The title is passed through Html.fromHtml, so markup in it is rendered rather than
            // shown as text.
            _tv_title.setText(Html.fromHtml(item.getTitle()));
            TextView _tv_time = TLViewHolder.get(v,R.id.tv_time);
            _tv_time.setText(item.getCreated_at());

            MsgExtra extra = item.getExtra();
            ImageView iv_avatar = TLViewHolder.get(v,R.id.iv_avatar);
            GlideUtils.getInstance().LoadRoundBitmap(ctx,extra.getUser().getProfile().getAvatar(),iv_avatar);
            TextView _tv_comment_txt = TLViewHolder.get(v,R.id.tv_comment_txt);
            _tv_comment_txt.setText(extra.getComment_content());
            int article_type = extra.getArticle_type();
            ImageView _iv_video_flag = TLViewHolder.get(v,R.id.iv_video_flag);
            // The video flag is hidden only when article_type is 2 and shown for any other value.
            _iv_video_flag.setVisibility(article_type == 2?View.GONE:View.VISIBLE);
            ImageView _iv_extra_img = TLViewHolder.get(v,R.id.iv_extra_img);
            GlideUtils.getInstance().LoadBitmapCenterCrop(ctx,extra.getImg_url(),_iv_extra_img);
            TextView _tv_article_content = TLViewHolder.get(v,R.id.tv_article_content);
            _tv_article_content.setText(extra.getContent());

            LinearLayout _ll_article_layout = TLViewHolder.get(v,R.id.ll_article_layout);
            _ll_article_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item,1);
                }
            });
            _ll_article_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press stores the adapter position on the message before calling back
                    // with code 2, so the receiver knows which row to pass to removeItem. A tap on
                    // the article block sends code 1, and a tap on the outer layout sends code 0.
                    item.setPosition(position);
                    mCallback.onAdapterCallback(item,2);
                    return true;
                }
            });

            RelativeLayout _rl_layout = TLViewHolder.get(v,R.id.rl_layout);
            _rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item,0);
                }
            });
            _rl_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    item.setPosition(position);
                    mCallback.onAdapterCallback(item,2);
                    return true;
                }
            });
        }
    }

    public void removeItem(int position){
        data.remove(position);
        // Two slots are removed when the list becomes empty, because the count drops from the item
        // plus the footer to nothing. Rows after the removed one are rebound so their captured
        // positions match. With 5 items, removing position 2 leaves 4 and rebinds positions 2 and
        // 3, while removing the last item rebinds nothing.
        notifyItemRangeRemoved(position, data.size() == 0 ? 2 : 1);
        if (position != data.size()) {
            notifyItemRangeChanged(position, data.size() - position);
        }
    }

    @Override
    public int getItemCount() {
        if (data.size() > 0){
            // A placeholder at the head, with id 0, means there is nothing to page, so no footer
            // is added; an empty list shows no rows at all.
            if (data.get(0).getId() == 0) return data.size();
            return data.size() + 1;
        }
        return 0;
    }

    /**
     * Holds no fields; onBindViewHolder looks up the children of itemView through TLViewHolder on
     * each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class NullViewHolder extends RecyclerView.ViewHolder{

        public NullViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{
        ProgressBar pb_bar;
        TextView tv_tip;
        public FooterViewHolder(View itemView) {
            super(itemView);
            pb_bar = itemView.findViewById(R.id.pb_bar);
            tv_tip = itemView.findViewById(R.id.tv_tip);
        }
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setShowLoad(boolean showLoad){
        this.showLoad = showLoad;
    }

    public void setmCallback(AdapterCallback mCallback) {
        this.mCallback = mCallback;
    }
}
