/*
 * Lists every image in the external MediaStore in a grid and hands the picked ones back to the
 * caller as MediaItem objects. Callers start it with open, passing a MediaOptions extra, and read
 * the reply with getMediaItemSelected. In single mode a tap finishes at once with that photo. In
 * multi mode a tap adds or removes the photo in selected, up to the allowed count, and the done
 * button returns that list. updateDone refreshes the button's count text and enabled state after
 * each change.
 */
package com.velrarel.mediapicker.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrarel.mediapicker.MediaItem;
import com.velrarel.mediapicker.MediaOptions;
import com.velrarel.mediapicker.imageloader.MediaImageLoader;
import com.velrarel.mediapicker.imageloader.MediaImageLoaderImpl;
import com.velrarel.mediapicker.widget.PickerImageView;
import com.velrarel.utils.ToastUtil;
import com.velrarel.zzonline.R;

import java.util.ArrayList;

/**
 * The device's photos, newest first, in a grid. With one photo allowed a tap returns it; with more,
 * taps mark up to the allowed count and "done" returns them in the order marked.
 */
public class MediaPickerActivity extends AppCompatActivity {
    private static final String EXTRA_OPTIONS = "media_options";
    private static final String EXTRA_SELECTED = "media_selected";

    private MediaOptions options;
    private final ArrayList<Uri> photos = new ArrayList<>();
    /**
     * Kept as a list rather than a set so the result keeps tap order; contains and remove scan it
     * linearly.
     */
    private final ArrayList<Uri> selected = new ArrayList<>();
    private TextView done;

    public static void open(Activity activity, int requestCode, MediaOptions options) {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<MediaItem> getMediaItemSelected(Intent data) {
        // A null intent (for example the user backed out, so no result was set) or a missing extra
        // gives an empty list, never null, so callers can iterate directly.
        ArrayList<MediaItem> items = data == null ? null : (ArrayList<MediaItem>) data.getSerializableExtra(EXTRA_SELECTED);
        return items == null ? new ArrayList<MediaItem>() : items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_picker);
        // Null when the activity was started without open; multi() and updateDone both treat null
        // as single mode with a limit of 1.
        options = (MediaOptions) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        findViewById(R.id.picker_back).setOnClickListener(v -> finish());
        done = findViewById(R.id.picker_done);
        // In single mode the button is hidden because a tap already returns the photo.
        done.setVisibility(multi() ? View.VISIBLE : View.GONE);
        done.setOnClickListener(v -> finishWith(selected));
        // Must run after done is assigned, since updateDone writes to that view.
        updateDone();

        // Only _ID is fetched; the sort puts the most recently added images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is _ID because the projection has that one column; the id is appended
                // to the collection uri to form each photo's content uri.
                photos.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
            cursor.close();
        }
        GridView grid = findViewById(R.id.picker_grid);
        final MediaImageLoader loader = new MediaImageLoaderImpl(this);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return photos.size();
            }

            public Object getItem(int position) {
                return photos.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views come only from this adapter, so the cast holds.
                PickerImageView view = (PickerImageView) convertView;
                if (view == null) {
                    view = new PickerImageView(MediaPickerActivity.this);
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                loader.displayImage(photos.get(position), view);
                // A recycled view may still show another photo's mark, so the selected state is
                // set again from the list each time.
                view.setSelected(selected.contains(photos.get(position)));
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Uri uri = photos.get(position);
            if (!multi()) {
                ArrayList<Uri> one = new ArrayList<>();
                one.add(uri);
                finishWith(one);
            } else if (selected.remove(uri)) {
                view.setSelected(false);
            } else if (selected.size() < options.getSelectMultiPhotoSize()) {
                selected.add(uri);
                view.setSelected(true);
            } else {
                ToastUtil.showToast(getString(R.string.picker_max_photos, options.getSelectMultiPhotoSize()));
            }
            updateDone();
        });
    }

    private boolean multi() {
        return options != null && options.canSelectMultiPhoto();
    }

    private void updateDone() {
        done.setText(getString(R.string.picker_done, selected.size(), options == null ? 1 : options.getSelectMultiPhotoSize()));
        // Disabled while nothing is marked, so done can never return an empty list.
        done.setEnabled(!selected.isEmpty());
    }

    /**
     * Uri is not Serializable, so each one is wrapped in a MediaItem before going into the result
     * extra.
     */
    private void finishWith(ArrayList<Uri> uris) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (Uri uri : uris) {
            items.add(new MediaItem(uri));
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED, items));
        finish();
    }
}
