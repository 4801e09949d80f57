/*
 * Binds a ListView of CircleDetail rows, and each row picks one of three layouts by its data type:
 * 1 is a comment with its first reply, 2 is the circle post itself, and 3 is a tip row that can
 * show a more-comments link. getItemViewType and getViewTypeCount let the ListView recycle views
 * only among rows of the same type. So getView inflates only when no view is handed back, and it
 * rebinds every field and listener on every call. Taps are not handled here. Each clickable part
 * reports its item and an action code to the AdapterCallback, while the comment popups send delete
 * and copy to the CircleAdapterOnClickListener.
 */
package com.velrarel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.velrarel.intefaces.AdapterCallback;
import com.velrarel.intefaces.CircleAdapterOnClickListener;
import com.velrarel.intefaces.PopWindowOnClickListener;
import com.velrarel.jcvideo.JCVideoPlayerStandard;
import com.velrarel.model.Attach;
import com.velrarel.model.Circle;
import com.velrarel.model.CircleComment;
import com.velrarel.model.CircleDetail;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.SpanUtil;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.utils.TimeUtil;
import com.velrarel.view.CustomCirclePopupWindow;
import com.velrarel.zzonline.R;

import java.util.ArrayList;

public class CircleDetailAdapter extends MyBaseAdapter {
    private AdapterCallback mCallback;
    private CircleAdapterOnClickListener onClickListener;
    /**
     * Number of view types reported to the ListView, which sorts recycled views into bins by type,
     * so every dataType returned by getItemViewType must lie between 0 and 9.
     */
    private final int VIEW_TYPE = 10;

    public CircleDetailAdapter(Context context, AdapterCallback adapterCallback, CircleAdapterOnClickListener onClickListener) {
        super(context);
        mCallback = adapterCallback;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's dataType is used directly as the view type, so the list data decides the
        // layout, and getView branches on the same value.
        CircleDetail circleDetail = (CircleDetail) getItem(position);
        return circleDetail.getDataType();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView already holds the layout for this row's type, because the
        // ListView only hands back views of the same type, so inflation happens only when it is
        // null.
        View v = convertView;
        if (v == null) {
            int type = getItemViewType(position);
            if (type == 1) {
                v = LayoutInflater.from(ctx).inflate(R.layout.item_circle_detail_comment, null);
            } else if (type == 2) {
                v = LayoutInflater.from(ctx).inflate(R.layout.item_circle, null);
            } else if (type == 3) {
                v = LayoutInflater.from(ctx).inflate(R.layout.view_circle_detail_recom_tip, null);
            }
        }
        final CircleDetail circleDetail = (CircleDetail) getItem(position);
        // The type is read again here because the first read sits inside the null check and is
        // skipped for recycled views.
        int type = getItemViewType(position);
        if (type == 1) {
            final CircleComment circleComment = circleDetail.getCircleComment();
            ImageView iv_avatar = TLViewHolder.get(v, R.id.iv_avatar);
            GlideUtils.getInstance().LoadContextRoundBitmap(ctx, circleComment.getUser_avatar(), iv_avatar);
            TextView tv_name = TLViewHolder.get(v, R.id.tv_comment_name);
            tv_name.setText(circleComment.getUser_nickname());
            TextView tv_comment_txt = TLViewHolder.get(v, R.id.tv_comment_txt);
            tv_comment_txt.setText(circleComment.getContent());
            // A popup builder is made on each bind, watching the comment text, and the long-press
            // listener reuses it; the popup is told whether is_self equals 1 for this comment.
            XPopup.Builder builder = new XPopup.Builder(v.getContext()).watchView(tv_comment_txt);
            tv_comment_txt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    builder.asCustom(new CustomCirclePopupWindow(v.getContext(), circleComment.getIs_self() == 1, new PopWindowOnClickListener() {
                        @Override
                        public void delete() {
                            // The comment popup passes false with the comment's id, while the
                            // reply popup below passes true with the first reply's id, so the
                            // listener can tell the two kinds of delete apart.
                            onClickListener.delete(circleComment.getId(), false);
                        }

                        @Override
                        public void copy() {
                            onClickListener.copy(circleComment.getContent());
                        }
                    })).show();
                    return true;
                }
            });

            // The reply line always shows the first entry of last_reply, so its popup deletes or
            // copies that reply's id and content, not the comment's.
            TextView tv_1st_reply = TLViewHolder.get(v, R.id.tv_comment_reply);
            XPopup.Builder reply_builder = new XPopup.Builder(v.getContext()).watchView(tv_1st_reply);
            tv_1st_reply.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    reply_builder.asCustom(new CustomCirclePopupWindow(v.getContext(), circleComment.getLast_reply().get(0).getIs_self() == 1, new PopWindowOnClickListener() {
                        @Override
                        public void delete() {
                            onClickListener.delete(circleComment.getLast_reply().get(0).getId(), true);
                        }

                        @Override
                        public void copy() {
                            onClickListener.copy(circleComment.getLast_reply().get(0).getContent());
                        }
                    })).show();

                    return true;
                }
            });

            TextView tv_more_reply = TLViewHolder.get(v, R.id.tv_more_reply);
            LinearLayout ll_comment_reply = TLViewHolder.get(v, R.id.ll_comment_reply);
            LinearLayout ll_comment_reply_more = TLViewHolder.get(v, R.id.ll_comment_reply_more);
            //回复有3种情况：0条，1条，2条及以上
            int replyNum = circleComment.getReply_num();
            // With reply_num 0 the reply block is hidden, and 1 shows the first reply as nickname,
            // full-width colon, content, coloured by SpanUtil.setColorSpan. Two or more also shows
            // the more-replies row with the full count, so reply_num 5 gives 更多5条回复. Visibilities
            // are set explicitly because a recycled view keeps the previous row's state.
            if (replyNum == 0) {
                ll_comment_reply.setVisibility(View.GONE);
            } else if (replyNum == 1) {
                //1条
                tv_1st_reply.setText(SpanUtil.setColorSpan(circleComment.getLast_reply().get(0).getUser_nickname() + "："
                        + circleComment.getLast_reply().get(0).getContent(), 0xff0f1182));
                ll_comment_reply.setVisibility(View.VISIBLE);
                ll_comment_reply_more.setVisibility(View.GONE);
            } else {
                //2条及以上
                tv_1st_reply.setText(SpanUtil.setColorSpan(circleComment.getLast_reply().get(0).getUser_nickname() + "："
                        + circleComment.getLast_reply().get(0).getContent(), 0xff0f1182));
                tv_more_reply.setText("更多" + circleComment.getReply_num() + "条回复");
                ll_comment_reply.setVisibility(View.VISIBLE);
                ll_comment_reply_more.setVisibility(View.VISIBLE);
            }
            TextView _tv_time = TLViewHolder.get(v, R.id.tv_time);
            _tv_time.setText(circleComment.getCreated_at());

            ImageView iv_like = TLViewHolder.get(v, R.id.iv_like);
            TextView tv_like = TLViewHolder.get(v, R.id.tv_like);
            // A count of 0 shows the word 赞 instead of a number, while 12 likes shows 12; is_good
            // 0 picks the unselected icon and text colour, and any other value the selected pair.
            tv_like.setText(circleComment.getGood_num() == 0 ? "赞" : circleComment.getGood_num() + "");
            if (circleComment.getIs_good() == 0) {
                iv_like.setBackgroundResource(R.mipmap.ic_like);
                tv_like.setTextColor(0xff999999);
            } else {
                iv_like.setBackgroundResource(R.mipmap.ic_like_sel);
                tv_like.setTextColor(0xffe01f1f);
            }

            // Codes sent for comment rows are 0 from the avatar or name, 1 from the comment text,
            // 2 from the more-replies row and 3 from the like area. Listeners are set on every
            // bind so they capture this row's comment rather than one from the view's earlier use.
            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(circleComment, 0);
                }
            });
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(circleComment, 0);
                }
            });
            tv_comment_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(circleComment, 1);
                }
            });
            ll_comment_reply_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(circleComment, 2);
                }
            });
            LinearLayout ll_like = TLViewHolder.get(v, R.id.ll_like);
            ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(circleComment, 3);
                }
            });

        } else if (type == 2) {
            final Circle item = circleDetail.getCircle();
            ImageView iv_avatar = TLViewHolder.get(v, R.id.iv_avatar);
            GlideUtils.getInstance().LoadContextBitmap(ctx, item.getUser_avatar(), iv_avatar);

            TextView tv_name = TLViewHolder.get(v, R.id.tv_name);
            tv_name.setText(item.getUser_nickname());
            TextView tv_time = TLViewHolder.get(v, R.id.tv_time);
            tv_time.setText(TimeUtil.formatYD(item.getCreated_at()));
            TextView tv_desc = TLViewHolder.get(v, R.id.tv_desc);
            String _desc = item.getArticle_description();
            tv_desc.setText(_desc);
            // The description is written into both the text block and the video block, each hidden
            // when the description is empty; the post type below decides which container is
            // visible.
            tv_desc.setVisibility(TextUtils.isEmpty(_desc) ? View.GONE : View.VISIBLE);
            TextView tv_desc_video = TLViewHolder.get(v, R.id.tv_desc_video);
            tv_desc_video.setText(_desc);
            tv_desc_video.setVisibility(TextUtils.isEmpty(_desc) ? View.GONE : View.VISIBLE);
            LinearLayout ll_txt_img = TLViewHolder.get(v, R.id.ll_txt_img);
            LinearLayout ll_img = TLViewHolder.get(v, R.id.ll_img);
            LinearLayout ll_video = TLViewHolder.get(v, R.id.ll_video);


            ImageView iv_like = TLViewHolder.get(v, R.id.iv_like);
            TextView tv_like = TLViewHolder.get(v, R.id.tv_like);
            tv_like.setText(item.getGood_num() == 0 ? "赞" : item.getGood_num() + "");
            if (item.getIs_good() == 0) {
                iv_like.setBackgroundResource(R.mipmap.ic_like);
                tv_like.setTextColor(0xff999999);
            } else {
                iv_like.setBackgroundResource(R.mipmap.ic_like_sel);
                tv_like.setTextColor(0xffe01f1f);
            }
            TextView tv_comment = TLViewHolder.get(v, R.id.tv_comment);
            // As with likes, a zero comment count shows the word 评论, and any other count shows the
            // number.
            tv_comment.setText(item.getComment_num() == 0 ? "评论" : item.getComment_num() + "");

            ImageView iv_image1 = TLViewHolder.get(v, R.id.iv_image1);
            ImageView iv_image2 = TLViewHolder.get(v, R.id.iv_image2);
            ImageView iv_image3 = TLViewHolder.get(v, R.id.iv_image3);
            JCVideoPlayerStandard jcVideo = TLViewHolder.get(v, R.id.jc_video);
            //填充数据
            int circleType = item.getType();
            // Post type 2 is text with thumbnails and type 1 is a video; no other type changes the
            // visibility of these containers.
            if (circleType == 2) {
                //文字，图片
                ArrayList<Attach> attaches = item.getImages();
                int imgSize = attaches.size();
                ll_txt_img.setVisibility(View.VISIBLE);
                // No images hides the image row. Otherwise images 2 and 3 are first made
                // invisible, which keeps their space, and each is loaded and shown only when
                // enough attachments exist. With 2 attachments, image1 and image2 load and image3
                // stays invisible; attachments past the third are not shown.
                if (imgSize == 0) {
                    ll_img.setVisibility(View.GONE);
                } else {
                    ll_img.setVisibility(View.VISIBLE);
                    GlideUtils.getInstance().LoadContextBitmap(ctx, attaches.get(0).getUrl(), iv_image1);
                    iv_image2.setVisibility(View.INVISIBLE);
                    iv_image3.setVisibility(View.INVISIBLE);
                    if (imgSize > 1) {
                        GlideUtils.getInstance().LoadContextBitmap(ctx, attaches.get(1).getUrl(), iv_image2);
                        iv_image2.setVisibility(View.VISIBLE);
                    }
                    if (imgSize > 2) {
                        GlideUtils.getInstance().LoadContextBitmap(ctx, attaches.get(2).getUrl(), iv_image3);
                        iv_image3.setVisibility(View.VISIBLE);
                    }
                }
                ll_video.setVisibility(View.GONE);
            } else if (circleType == 1) {
                //视频
                ll_txt_img.setVisibility(View.GONE);
                ll_img.setVisibility(View.GONE);
                ll_video.setVisibility(View.VISIBLE);
                // An empty cover URL clears the thumbnail through Glide, so a recycled player does
                // not keep another post's image.
                if (!TextUtils.isEmpty(item.getImg_url())) {
                    GlideUtils.getInstance().LoadContextBitmap(ctx, item.getImg_url(), jcVideo.thumbImageView);
                } else {
                    Glide.with(ctx).clear(jcVideo.thumbImageView);
                }
            }

            // Codes sent for the post row are 0 for a long press on the content, 1 for a tap on
            // the content, 2 for like, 3 for comment, 4 for share, 5 for name or avatar and 6 for
            // the circle name.
            final LinearLayout ll_content = TLViewHolder.get(v, R.id.ll_content);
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

            LinearLayout ll_like = TLViewHolder.get(v, R.id.ll_like);
            ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item, 2);
                }
            });
            LinearLayout ll_comment = TLViewHolder.get(v, R.id.ll_comment);
            ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item, 3);
                }
            });
            LinearLayout ll_share = TLViewHolder.get(v, R.id.ll_share);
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
            TextView tv_circle_name = TLViewHolder.get(v, R.id.tv_circle_name);
            // A null category writes an empty title, so a recycled view does not show the previous
            // post's circle name.
            if (item.getCategory() != null) {
                tv_circle_name.setText(item.getCategory().getTitle());
            } else {
                tv_circle_name.setText("");
            }
            tv_circle_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(item, 6);
                }
            });
        } else if (type == 3) {
            // The tip row shows its more-comments link only when isCommentMore is true, and a tap
            // sends the whole CircleDetail with code 10.
            LinearLayout ll_comment_more = TLViewHolder.get(v, R.id.ll_comment_more);
            ll_comment_more.setVisibility(circleDetail.isCommentMore() ? View.VISIBLE : View.GONE);
            ll_comment_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onAdapterCallback(circleDetail, 10);
                }
            });
        }
        return v;
    }
}
