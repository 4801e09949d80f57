/*
 * Shows a RecyclerView feed of Circle posts plus a trailing footer row for load state and a
 * placeholder row for empty data. getItemViewType chooses the footer for the position after the
 * last item, the placeholder when an item's id is 0, and otherwise the item's own type.
 * onCreateViewHolder inflates the layout for that type. onBindViewHolder fills a post row and
 * shows either an image strip (type 2) or a video thumbnail (type 1). Every user action on a row
 * goes to the one AdapterCallback as the item plus an action code. showLoad, isMine and the
 * callback are set from outside and read at bind time.
 */
package com.velrarel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrarel.intefaces.AdapterCallback;
import com.velrarel.jcvideo.JCVideoPlayerStandard;
import com.velrarel.model.Attach;
import com.velrarel.model.Circle;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.utils.TimeUtil;
import com.velrarel.zzonline.R;

import java.util.ArrayList;

public class CircleAdapter extends RecyclerView.Adapter {

    private Context ctx;
    private ArrayList<Circle> data;
    /**
     * Footer and placeholder type ids must differ from every post type returned by getType; this
     * class handles post types 1 and 2.
     */
    private int TYPE_FOOT = 8;
    private int TYPE_NULL = 9;
    /**
     * Chooses the footer text; changing it does not refresh the list by itself.
     */
    private boolean showLoad = true;
    private boolean isMine = false;
    private AdapterCallback mCallback;

    public CircleAdapter(Context ctx, ArrayList<Circle> data) {
        this.data = data;
        this.ctx = ctx;
    }

    @Override
    public int getItemViewType(int position) {
        // The only position past the data is the extra footer slot that getItemCount adds.
        if (position >= data.size()) {// 最后一个item应该加载FooterView
            return TYPE_FOOT;
        }

        Circle item = data.get(position);
        // An id of 0 marks a placeholder entry, not a real post.
        if(item.getId() == 0){
            return TYPE_NULL;
        }

        // Post types other than 1 or 2 still get the post layout, but neither the image part nor
        // the video part is updated for them.
        return item.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOT) {
            View footView = null;
            // Inflating with a null parent drops the layout's own root params, so full width and
            // wrap height are set explicitly on the next line.
            footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_footer, null);
            footView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            return new FooterViewHolder(footView);
        }else if(viewType == TYPE_NULL){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_null, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            return new NullViewHolder(view);
        }

        View view = LayoutInflater.from(ctx).inflate(R.layout.item_circle, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final View view = holder.itemView;

        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // True shows the spinner and loading text; false hides the spinner and shows the
            // end-of-list text.
            if (showLoad) {
                footerViewHolder.tv_tip.setText("加载中…");
                footerViewHolder.pb_bar.setVisibility(View.VISIBLE);
            } else {
                footerViewHolder.tv_tip.setText("- 没有更多了 -");
                footerViewHolder.pb_bar.setVisibility(View.GONE);
            }
        }else if(holder instanceof NullViewHolder) {
            ImageView iv_null = TLViewHolder.get(view, R.id.iv_null);
        } else {
            // Footer and placeholder rows have returned by this point, so position is a valid
            // index into data.
            final Circle item = data.get(position);


            ImageView iv_avatar = TLViewHolder.get(view, R.id.iv_avatar);
            GlideUtils.getInstance().LoadRoundBitmap(ctx, item.getUser_avatar(), iv_avatar, R.mipmap.icon_head_default);

            TextView tv_name = TLViewHolder.get(view, R.id.tv_name);
            tv_name.setText(item.getUser_nickname());

            TextView tv_verify = TLViewHolder.get(view, R.id.tv_verify);
            // The review-status badge appears only on the user's own posts.
            if (isMine) {
                tv_verify.setVisibility(View.VISIBLE);

                int is_verify = item.getIs_verify();
                // The item's status name is shown by default; status 0 replaces it with fixed text
                // on orange, and every other status keeps the name on green.
                tv_verify.setText(item.getIs_verify_name());
                if (is_verify == 0) {
                    tv_verify.setText("未审核");
                    tv_verify.setBackgroundColor(0xffff9f00);
                } else if (is_verify == 1) {
                    tv_verify.setBackgroundColor(0xff70d465);
                } else {
                    tv_verify.setBackgroundColor(0xff70d465);
                }
            } else {
                tv_verify.setVisibility(View.GONE);
            }

            TextView tv_time = TLViewHolder.get(view, R.id.tv_time);
            tv_time.setText(TimeUtil.formatYD(item.getCreated_at()));

            TextView tv_desc = TLViewHolder.get(view, R.id.tv_desc);
            String str = item.getArticle_description();
            tv_desc.setText(str);
            // The same description feeds both text views; each is hidden when the text is empty,
            // and its container's visibility below decides which one is seen.
            tv_desc.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);

            TextView tv_desc_video = TLViewHolder.get(view, R.id.tv_desc_video);
            tv_desc_video.setText(str);
            tv_desc_video.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);

            LinearLayout ll_txt_img = TLViewHolder.get(view, R.id.ll_txt_img);
            LinearLayout ll_img = TLViewHolder.get(view, R.id.ll_img);
            LinearLayout ll_video = TLViewHolder.get(view, R.id.ll_video);

            ImageView iv_like = TLViewHolder.get(view, R.id.iv_like);
            TextView tv_like = TLViewHolder.get(view, R.id.tv_like);
            // A zero count shows the label instead of a number: 0 likes shows "赞", 12 likes shows
            // "12"; the comment count below works the same way.
            tv_like.setText(item.getGood_num() == 0 ? "赞" : "" + item.getGood_num());
            // Both branches set the icon and color, so a recycled row never keeps the liked state
            // of another post.
            if (item.getIs_good() == 0) {
                iv_like.setBackgroundResource(R.mipmap.ic_like);
                tv_like.setTextColor(0xff999999);
            } else {
                iv_like.setBackgroundResource(R.mipmap.ic_like_sel);
                tv_like.setTextColor(0xffe01f1f);
            }

            TextView tv_comment = TLViewHolder.get(view, R.id.tv_comment);
            tv_comment.setText(item.getComment_num() == 0 ? "评论" : "" + item.getComment_num());

            ImageView iv_image1 = TLViewHolder.get(view, R.id.iv_image1);
            ImageView iv_image2 = TLViewHolder.get(view, R.id.iv_image2);
            ImageView iv_image3 = TLViewHolder.get(view, R.id.iv_image3);

            JCVideoPlayerStandard jc_video = TLViewHolder.get(view, R.id.jc_video);

            // Placeholder rows were handled earlier, so this is the item's own post type.
            int type = getItemViewType(position);
            // 2: text with images, 1: video
            if (type == 2) {
                ArrayList<Attach> images = item.getImages();
                int size = images.size();
                ll_txt_img.setVisibility(View.VISIBLE);
                // The image strip is hidden when there are no images but the text block stays
                // visible.
                if (size == 0) {
                    ll_img.setVisibility(View.GONE);
                } else {
                    ll_img.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextBitmap(ctx, images.get(0).getUrl(), iv_image1);
                    // Slots 2 and 3 are reset to INVISIBLE, not GONE, so the first image keeps its
                    // place; with 2 images, slots 1 and 2 load and become visible while slot 3
                    // stays invisible, and images past the third are not shown.
                    iv_image2.setVisibility(View.INVISIBLE);
                    iv_image3.setVisibility(View.INVISIBLE);
                    if (size > 1) {
                        GlideUtils.getInstance().LoadContextBitmap(ctx, images.get(1).getUrl(), iv_image2);
                        iv_image2.setVisibility(View.VISIBLE);
                    }
                    if (size > 2) {
                        GlideUtils.getInstance().LoadContextBitmap(ctx, images.get(2).getUrl(), iv_image3);
                        iv_image3.setVisibility(View.VISIBLE);
                    }
                }
                ll_video.setVisibility(View.GONE);
            } else if (type == 1) {
                ll_txt_img.setVisibility(View.GONE);
                ll_img.setVisibility(View.GONE);
                ll_video.setVisibility(View.VISIBLE);

                // With no thumbnail URL the image is cleared, so a recycled player does not show
                // another post's thumbnail.
                if (!TextUtils.isEmpty(item.getImg_url())) {
                    Glide.with(ctx).load(item.getImg_url()).into(jc_video.thumbImageView);
                } else {
                    Glide.with(ctx).clear(jc_video.thumbImageView);
                }
            }

            View view_video_cover = TLViewHolder.get(view, R.id.view_video_cover);
            // Listeners are replaced on every bind and capture this row's item. The action codes
            // are 0 for long press, 1 for tap, 2 for like, 3 for comment, 4 for share, 5 for the
            // author's name or avatar and 6 for the category. mCallback has no null check, so it
            // must be set before any row can be touched.
            view_video_cover.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mCallback.onAdapterCallback(item, 0);
                    return true;
                }
            });

            view_video_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item, 1);
                }
            });

            LinearLayout ll_content = TLViewHolder.get(view, R.id.ll_content);
            ll_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mCallback.onAdapterCallback(item, 0);

                    return true;
                }
            });

            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item, 1);
                }
            });

            LinearLayout ll_like = TLViewHolder.get(view, R.id.ll_like);
            ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item, 2);
                }
            });

            LinearLayout ll_comment = TLViewHolder.get(view, R.id.ll_comment);
            ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item, 3);
                }
            });

            LinearLayout ll_share = TLViewHolder.get(view, R.id.ll_share);
            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item, 4);
                }
            });

            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item, 5);
                }
            });

            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item, 5);
                }
            });

            TextView tv_circle_name = TLViewHolder.get(view, R.id.tv_circle_name);
            // A post without a category shows an empty label, and tapping it still reports action
            // 6.
            if(item.getCategory() != null) {
                tv_circle_name.setText(item.getCategory().getTitle());
            }else{
                tv_circle_name.setText("");
            }
            tv_circle_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item, 6);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A footer slot is added only for real data: 5 posts give 6 rows, a list whose first item
        // has id 0 gives exactly its size with no footer, and an empty list gives 0.
        if (data.size() > 0) {
            if(data.get(0).getId() == 0) {
                return data.size();
            }
            return data.size() + 1;
        }
        return 0;
    }

    public void setShowLoad(boolean showLoad) {
        this.showLoad = showLoad;
    }

    public void setmCallback(AdapterCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Read during binding, so rows already on screen change only after they are bound again.
     */
    public void setMine(boolean mine) {
        isMine = mine;
    }

    /**
     * Holds no view references; each bind looks its views up through TLViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Unlike the post holder, the footer finds its two views once and keeps them.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pb_bar;
        TextView tv_tip;

        public FooterViewHolder(View view) {
            super(view);
            pb_bar = (ProgressBar) view.findViewById(R.id.pb_bar);
            tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        }
    }

    class NullViewHolder extends RecyclerView.ViewHolder {
        public NullViewHolder(View view) {
            super(view);
        }
    }
}
