/*
 * Fills a grid of picture slots for user feedback, and keeps each row's views in a holder stored
 * in the view's tag. A slot whose model has a show_url loads that image with Glide and shows a
 * delete icon. A slot without one shows the cover placeholder. Tapping delete reports the slot's
 * position to an optional listener, and read mode hides every delete icon.
 */
package com.velrarel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.velrarel.model.PictureChooseModel;
import com.velrarel.zzonline.R;

import java.util.List;

public class UserfeedbackAdapter extends BaseAdapter {

	private List<PictureChooseModel> list;
	Context mycontext;
	/**
	 * When true, every delete icon is hidden; it is applied on bind, so the grid must be refreshed
	 * after setRead.
	 */
	private boolean isRead;
	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}

	private OnDeleteClickListener onDeleteClickListener;
	public UserfeedbackAdapter(Context context,List<PictureChooseModel> list)
	{
		this.list=list;
		this.mycontext=context;

	}
	@Override
	public int getCount() {
		// A null list counts as zero slots, but getItem and getView read the list directly.
		return list == null ? 0 : list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem listViewItem =null;
		if(convertView==null){
			// Inflating against the parent with attachToRoot false keeps the layout's grid params.
			convertView=LayoutInflater.from(mycontext).inflate(R.layout.griditem_picture, parent, false);
			listViewItem =new ListViewItem();
			listViewItem.img_cover=(ImageView)convertView.findViewById(R.id.img_cover);
			listViewItem.img_delete=(ImageView)convertView.findViewById(R.id.img_delete);
			listViewItem.ll_cover =(LinearLayout)convertView.findViewById(R.id.ll_cover);
			convertView.setTag(listViewItem);
		}else{
			listViewItem=(ListViewItem) convertView.getTag();
		}

		PictureChooseModel model=list.get(position);

		// TextUtils.isEmpty covers both null and an empty URL. setWillNotDraw(true) skips drawing,
		// so an image left over from a recycled slot is not shown.
		if(TextUtils.isEmpty(model.show_url)){
			listViewItem.img_cover.setWillNotDraw(true);
			listViewItem.ll_cover.setVisibility(View.VISIBLE);
			listViewItem.img_delete.setVisibility(View.INVISIBLE);
		}else{
			listViewItem.img_cover.setWillNotDraw(false);
			listViewItem.ll_cover.setVisibility(View.GONE);
			Glide.with(mycontext).load(model.show_url).into(listViewItem.img_cover);
			listViewItem.img_delete.setVisibility(View.VISIBLE);
		}
		// The listener is reset on each bind so that it reports the current position; taps are
		// ignored while no listener is set.
		listViewItem.img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDeleteClickListener != null) {
					onDeleteClickListener.onDeleteClick(position);
				}
			}
		});
		// This runs after both branches, so read mode overrides the VISIBLE set above.
		if (isRead) {
			listViewItem.img_delete.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	
	class ListViewItem
	{
		public ImageView img_cover;
		public ImageView img_delete;
		public LinearLayout ll_cover;
	}

	public interface OnDeleteClickListener {
		void onDeleteClick(int position);
	}
}
