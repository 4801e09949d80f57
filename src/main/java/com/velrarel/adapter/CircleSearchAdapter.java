/*
 * Shows circle search results in a ListView, one row per Circle with its avatar, nickname, date
 * and description. Tapping a row opens CircleDetailActivity with the Circle passed under the
 * x_model extra.
 */
package com.velrarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarel.activity.CircleDetailActivity;
import com.velrarel.model.Circle;
import com.velrarel.utils.GlideUtils;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.utils.TimeUtil;
import com.velrarel.zzonline.R;

public class CircleSearchAdapter extends MyBaseAdapter {
	public CircleSearchAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is only one layout, so a recycled row is reused as it is and every field is
		// rewritten on each call.
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(ctx).inflate(R.layout.item_circle_search, null);
		}
		final Circle item = (Circle) getItem(position);
		ImageView iv_avatar = TLViewHolder.get(v, R.id.iv_avatar);
		GlideUtils.getInstance().LoadRoundBitmap(ctx, item.getUser_avatar(), iv_avatar, R.mipmap.icon_head_default);

		TextView tv_name = TLViewHolder.get(v, R.id.tv_name);
		tv_name.setText(item.getUser_nickname());
		TextView tv_time = TLViewHolder.get(v, R.id.tv_time);
		tv_time.setText(TimeUtil.formatYD(item.getCreated_at()));
		TextView tv_desc = TLViewHolder.get(v, R.id.tv_desc);
		String _desc = item.getArticle_description();
		tv_desc.setText(_desc);

		LinearLayout ll_circle_search = TLViewHolder.get(v, R.id.ll_circle_search);
		ll_circle_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, CircleDetailActivity.class);
				// Circle can go into the Intent only if it is Serializable or Parcelable, since
				// those are the putExtra overloads that accept such an object.
				intent.putExtra("x_model", item);
				ctx.startActivity(intent);
			}
		});

		return v;
	}
}
