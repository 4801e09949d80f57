/*
 * Robolectric tests of the two media-choosing screens over FakeMediaStore, which is installed
 * again before each test. VideoChooseActivity puts a record cell first and the stored videos after
 * it. Cell 0 starts a capture limited to 10 seconds, and a recorded result is added to the grid.
 * Tapping a video finishes the screen with a VideoEntity in the "x_model" extra.
 * MediaPickerActivity is set up by a MediaOptions extra: in multi mode it caps the number of picks
 * and returns them in tap order when done is pressed, and in single mode one tap returns at once.
 */
package com.velrarel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.velrarel.FakeMediaStore;
import com.velrarel.TestUtil;
import com.velrarel.mediapicker.MediaItem;
import com.velrarel.mediapicker.MediaOptions;
import com.velrarel.mediapicker.activities.MediaPickerActivity;
import com.velrarel.model.VideoEntity;
import com.velrarel.zzonline.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaChoiceTest {

    @Before
    public void media() {
        FakeMediaStore.install();
    }

    /**
     * GridView makes child views only after layout, so tap waits until a child exists at the
     * position, then clicks it with the position also used as id.
     */
    private static void tap(GridView grid, int position) {
        TestUtil.await(() -> grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void chooseVideoListsNewestFirstWithThumbnailsRecordsAndReturnsThePick() throws Exception {
        FakeMediaStore.add("video", "old", 100, 5000);
        FakeMediaStore.add("video", "new", 200, 12000);
        VideoChooseActivity screen = Robolectric.buildActivity(VideoChooseActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridView);
        // Two stored videos plus the leading record cell give three cells.
        assertEquals(3, grid.getAdapter().getCount());
        TestUtil.await(() -> grid.getChildCount() == 3);
        // Child 1 is the first video cell, and its thumbnail must already be a decoded bitmap.
        ImageView thumb = grid.getChildAt(1).findViewById(R.id.imageView);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumb.getDrawable()).getBitmap() != null);

        // Cell 0 is the record cell, so tapping it starts a capture for result instead of picking.
        tap(grid, 0);
        Intent record = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        assertEquals(10, record.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // The capture result points at a newly added store entry, and the screen adds it to the
        // grid, taking the count from 3 to 4.
        Uri recorded = FakeMediaStore.add("video", "recorded", 300, 3000);
        shadowOf(screen).receiveResult(record, Activity.RESULT_OK, new Intent().setData(recorded));
        assertEquals(4, grid.getAdapter().getCount());

        // The recorded video now sits in cell 1, right after the record cell. Picking it finishes
        // the screen, and the returned duration 3000 is the value given to FakeMediaStore.
        tap(grid, 1);
        assertTrue(screen.isFinishing());
        VideoEntity picked = (VideoEntity) shadowOf(screen).getResultIntent().getSerializableExtra("x_model");
        assertEquals("recorded", picked.title);
        assertEquals(3000, picked.duration);
    }

    private MediaPickerActivity picker(MediaOptions options) {
        // The plain Activity only gives a context for the explicit intent; the options travel
        // under "media_options".
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), MediaPickerActivity.class);
        intent.putExtra("media_options", options);
        return Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
    }

    @Test
    public void pickPhotosReturnsTheChosenOnesAndNoMoreThanAsked() throws Exception {
        List<Uri> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) photos.add(FakeMediaStore.add("images", "photo" + i, i, 0));
        // Multi-photo mode with a limit of 2 over three stored photos.
        MediaPickerActivity screen = picker(new MediaOptions.Builder().selectPhoto().canSelectMultiPhoto(true).setSelectMultiPhotoSize(2).build());
        GridView grid = screen.findViewById(R.id.picker_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Done stays disabled while nothing is selected.
        assertTrue(!screen.findViewById(R.id.picker_done).isEnabled());
        tap(grid, 0);
        tap(grid, 2);
        // A third pick goes over the limit of 2, so a toast is shown and cell 1 stays unselected.
        tap(grid, 1);
        assertEquals("最多只能选择2张", ShadowToast.getTextOfLatestToast());
        assertTrue(grid.getChildAt(0).isSelected() && !grid.getChildAt(1).isSelected());
        screen.findViewById(R.id.picker_done).performClick();
        ArrayList<MediaItem> items = MediaPickerActivity.getMediaItemSelected(shadowOf(screen).getResultIntent());
        assertEquals(2, items.size());
        // Returned items follow tap order: photo 2 was tapped before photo 0.
        assertEquals(photos.get(2), items.get(0).getUriOrigin());
        assertEquals(photos.get(0), items.get(1).getUriOrigin());

        // Default options pick one photo, so a single tap finishes the screen with that photo.
        MediaPickerActivity single = picker(new MediaOptions.Builder().selectPhoto().build());
        GridView singleGrid = single.findViewById(R.id.picker_grid);
        tap(singleGrid, 1);
        assertTrue(single.isFinishing());
        assertEquals(photos.get(1), MediaPickerActivity.getMediaItemSelected(shadowOf(single).getResultIntent()).get(0).getUriOrigin());
    }
}
