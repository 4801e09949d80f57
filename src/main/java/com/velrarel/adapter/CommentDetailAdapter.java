/*
 * Binds each reply in a comment-detail list: avatar, nickname, text and time come from a
 * CircleCommentReply, and a recycled row view is reused when one is given. A long press opens a
 * custom XPopup menu that hands delete or copy back to the CircleAdapterOnClickListener given at
 * construction. A tap on the avatar or the nickname opens CircleUserActivity with the whole reply
 * attached. Every listener is set again on each bind, so a reused row always acts on the reply it
 * now shows.
 */
package com.velrarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.velrarel.activity.CircleUserActivity;
import com.velrarel.intefaces.CircleAdapterOnClickListener;
import com.velrarel.intefaces.PopWindowOnClickListener;
import com.velrarel.model.CircleCommentReply;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.view.CustomCirclePopupWindow;
import com.velrarel.zzonline.R;

public class CommentDetailAdapter extends MyBaseAdapter {

    /**
     * Receives the popup's delete and copy actions; it is set only in the constructor and is
     * called without a null check.
     */
    private CircleAdapterOnClickListener onClickListener;

    public CommentDetailAdapter(Context ctx, CircleAdapterOnClickListener onClickListener) {
        super(ctx);
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_comment_detail_reply, null);
        }

        // Items are cast directly, so anything other than a CircleCommentReply in the data throws
        // ClassCastException here.
        final CircleCommentReply item = (CircleCommentReply) getItem(position);

        ImageView iv_avatar = TLViewHolder.get(convertView, R.id.iv_avatar);
        GlideUtils.getInstance().LoadContextRoundBitmap(ctx, item.getUser_avatar(), iv_avatar);

        TextView tv_comment_name = TLViewHolder.get(convertView, R.id.tv_comment_name);
        tv_comment_name.setText(item.getUser_nickname());

        TextView tv_comment_txt = TLViewHolder.get(convertView, R.id.tv_comment_txt);
        tv_comment_txt.setText(item.getContent());

        TextView tv_time = TLViewHolder.get(convertView, R.id.tv_time);
        tv_time.setText(item.getCreated_at());

        // A new builder is made on every bind and is tied to this row through watchView; the
        // long-press handler captures it.
        final XPopup.Builder builder = new XPopup.Builder(convertView.getContext()).watchView(convertView);

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup is told whether the reply is the user's own (is_self equal to 1);
                // delete passes the reply id with false, and copy passes the reply text.
                builder.asCustom(new CustomCirclePopupWindow(v.getContext(), item.getIs_self() == 1, new PopWindowOnClickListener() {
                    @Override
                    public void delete() {
                        onClickListener.delete(item.getId(), false);
                    }

                    @Override
                    public void copy() {
                        onClickListener.copy(item.getContent());
                    }
                })).show();
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, CircleUserActivity.class);
                // The avatar and the nickname both start the same screen with the reply under the
                // key "x_model".
                intent.putExtra("x_model", item);
                ctx.startActivity(intent);
            }
        });

        tv_comment_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, CircleUserActivity.class);
                intent.putExtra("x_model", item);
                ctx.startActivity(intent);
            }
        });

        return convertView;
    }

}
