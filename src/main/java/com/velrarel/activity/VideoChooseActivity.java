/*
 * Lets the user pick a video from the device's media store or record a new one. getVideoFile loads
 * the external videos, most recently modified first, into mList, and ImageAdapter shows them
 * behind a fixed record tile at position 0, so grid position n maps to mList entry n - 1. Choosing
 * a video returns its VideoEntity to the caller under "x_model"; recording goes through the camera
 * and, on return, the list is reloaded and redrawn when onResume runs.
 */
package com.velrarel.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarel.model.VideoEntity;
import com.velrarel.utils.FileUtil;
import com.velrarel.utils.LogcatUtil;
import com.velrarel.zzonline.R;

import java.util.ArrayList;
import java.util.List;

public class VideoChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.title_left)
    ImageView title_left;
    @BindView(R.id.title_middle_textview)
    TextView tv_title;
    @BindView(R.id.gridView)
    GridView mGridView;

    /**
     * Filled by getVideoFile and replaced on each reload; the adapter reads it directly, so it
     * must be set before the adapter is first drawn.
     */
    private List<VideoEntity> mList;
    private ImageAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_choose;
    }

    @Override
    protected void doRequest(int requestType) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        title_left.setVisibility(View.VISIBLE);
        tv_title.setText("选取视频");

        // The list is loaded before the adapter is attached, since getCount reads mList.size().
        getVideoFile();
        mAdapter = new ImageAdapter(this);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a list reloaded after recording is shown by
        // this refresh.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Position 0 is the record tile: it starts the camera with EXTRA_VIDEO_QUALITY 1 (high
        // quality) and a 10-second limit, answered under request code 100.
        if (position == 0) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            startActivityForResult(intent, 100);
        } else {
            // Other positions are shifted by the tile: tapping position 3 returns mList.get(2)
            // with RESULT_OK and closes the screen.
            Intent intent = new Intent();
            intent.putExtra("x_model", mList.get(position - 1));
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @OnClick(R.id.title_left)
    void ll_back() {
        finish();
    }

    /**
     * Builds a fresh list from every row of the external video table sorted by DATE_MODIFIED
     * descending; with no cursor or no rows it stays empty.
     */
    private void getVideoFile() {
        mList = new ArrayList<>();

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int ID = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                // Kept as a long, so sizes of 2^31 bytes or more do not wrap.
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                long lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                // imagePath and imageId repeat the DATA path and _ID; the adapter uses imageId to
                // fetch the thumbnail.
                String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));


                VideoEntity entity = new VideoEntity();
                entity.ID = ID;
                entity.title = title;
                entity.filePath = path;
                entity.duration = duration;
                entity.lastModified = lastModified;
                entity.size = size;
                entity.imagePath = imagePath;
                entity.imageId = imageId;

                mList.add(entity);
            } while (cursor.moveToNext());
        }

        // The cursor is closed on both the empty and the filled path.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled or failed capture leaves the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
                Uri uri = data.getData();
                String[] projection = {

                        MediaStore.Video.Media.DATA,

                        MediaStore.Video.Media.DURATION

                };

                // Reads the recorded file's path and duration from the returned URI; the path is
                // passed to FileUtil.scanMedia and the duration is only logged.
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {

                    String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));


                    FileUtil.scanMedia(this, videoPath);

                    LogcatUtil.println("duration:" + duration);

                }
                if (cursor != null) {
                    cursor.close();
                }
                // Reloads mList so the new recording appears; the grid itself is refreshed in
                // onResume.
                getVideoFile();
                break;
        }
    }

    private class ImageAdapter extends BaseAdapter {

        private final Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // One extra cell for the record tile, so an empty list still shows that tile.
            return mList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The record tile has no backing entry, so position 0 yields null.
            return (position == 0) ? null : mList.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells keep their holder in the tag, so the child lookups happen only when a
            // cell is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_choose, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.icon = (ImageView) convertView.findViewById(R.id.video_icon);
                holder.takeVideo = (ImageView) convertView.findViewById(R.id.take_video_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set all three visibilities, because a recycled cell may have last
            // shown the other kind.
            if (position == 0) {
                holder.icon.setVisibility(View.GONE);
                holder.takeVideo.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
            }
            else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.takeVideo.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                final VideoEntity entity = mList.get(position - 1);
                // The MICRO_KIND thumbnail is fetched synchronously by media id while the cell is
                // bound.
                Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), entity.imageId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                holder.imageView.setImageBitmap(bitmap);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            ImageView icon;
            ImageView takeVideo;
        }
    }
}
