/*
 * Shows free papers as rows with a cover image and a title, and each row has a download button.
 * Tapping the button hands the paper's download URL to the system as an ACTION_VIEW intent, so
 * another app opens it.
 */
package com.velrarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrarel.model.PaperDetailBean;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.zzonline.R;

public class FreePaperAdapter extends MyBaseAdapter {

    public FreePaperAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_free_paper, null);
        }

        // Items are cast directly to PaperDetailBean, so any other type throws ClassCastException.
        final PaperDetailBean item = (PaperDetailBean) getItem(position);

        ImageView iv_img = TLViewHolder.get(convertView, R.id.iv_img);
        // bg_default_img is passed as the fallback image for this load.
        GlideUtils.getInstance().LoadContextBitmap(ctx, item.getImg_url(), iv_img, R.mipmap.bg_default_img);

        TextView tv_title = TLViewHolder.get(convertView, R.id.tv_title);
        tv_title.setText(item.getTitle());

        TextView tv_download = TLViewHolder.get(convertView, R.id.tv_download);
        // The listener is replaced on every bind, so a recycled row downloads the paper it
        // currently shows.
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is parsed as stored; if no installed app can handle the intent,
                // startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(item.getDownload_url());
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        return convertView;
    }

}
