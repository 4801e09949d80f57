/*
 * Lists category choices and marks the selected one in red, with all others in grey, matching by
 * title. setSelItem stores the choice and triggers a redraw.
 */
package com.velrarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarel.model.CircleCategory;
import com.velrarel.utils.TLViewHolder;
import com.velrarel.zzonline.R;

public class ChooseCategoryAdapter extends MyBaseAdapter {

	private CircleCategory selItem;

	public ChooseCategoryAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(ctx).inflate(R.layout.item_choose_category, null);
		}

		CircleCategory item = (CircleCategory) getItem(position);
		TextView tv_txt = TLViewHolder.get(view, R.id.tv_txt);
		tv_txt.setText(item.getTitle());
		// Grey is set first on every bind because a recycled row may still be red from an earlier
		// selection.
		tv_txt.setTextColor(0xff666666);
		// Selection is decided by equal titles, not by object identity; selItem is read with no
		// null check, so setSelItem must be called before rows are drawn.
		if(item.getTitle().equals(selItem.getTitle())){
			tv_txt.setTextColor(0xffe01f1f);
		}
		return view;
	}

	public void setSelItem(CircleCategory selItem) {
		this.selItem = selItem;
		notifyDataSetChanged();
	}

}
