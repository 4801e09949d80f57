/*
 * Robolectric tests of the feedback screen, run signed in as user 1001 with a fake media store
 * installed before each test. The pick helper taps the grid's last cell (the add cell), answers
 * the picker with photos made from given texts, and waits on the activity's private list until
 * each picked photo has an uploaded url. The tests check that typing enables submit and updates
 * the counter, and that photos can be viewed in the pager and deleted. They also check that the
 * picker's photo limit shrinks as photos are added, that nine photos remove the add cell, and that
 * the sent text, phone, QQ and remaining photo url reach the stub server's feedback table.
 */
package com.velrarel.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velrarel.FakeMediaStore;
import com.velrarel.TestUtil;
import com.velrarel.mediapicker.MediaItem;
import com.velrarel.mediapicker.MediaOptions;
import com.velrarel.model.PictureChooseModel;
import com.velrarel.zzonline.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.velrarel.activity.PublishVideoTest.click;
import static com.velrarel.activity.PublishVideoTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private UsercallbackActivity screen;
    private GridView grid;

    /**
     * Runs before each test, so every test starts with a fresh screen and an empty photo grid.
     */
    @Before
    public void open() throws Exception {
        TestUtil.signIn("1001");
        FakeMediaStore.install();
        screen = Robolectric.buildActivity(UsercallbackActivity.class).setup().get();
        grid = screen.findViewById(R.id.grid_picture);
    }

    /** Taps the add cell and picks the photos (files holding the texts); waits until each is uploaded. */
    @SuppressWarnings("unchecked")
    private Intent pick(String... texts) throws Exception {
        // The add cell is the grid's last item. The wait ensures it is laid out as a child before
        // it is clicked.
        int last = grid.getAdapter().getCount() - 1;
        TestUtil.await(() -> grid.getChildCount() > last);
        grid.performItemClick(grid.getChildAt(last), last, last);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<MediaItem> items = new ArrayList<>();
        // Each text becomes the content of a new image in the fake store, so the uploaded file can
        // later be fetched and compared with it.
        for (String text : texts) items.add(new MediaItem(FakeMediaStore.add("images", text, 1, 0)));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("media_selected", items));
        // Reads the activity's private "list" field by reflection, since the upload state is not
        // exposed.
        Field field = UsercallbackActivity.class.getDeclaredField("list");
        field.setAccessible(true);
        List<PictureChooseModel> list = (List<PictureChooseModel>) field.get(screen);
        // Waits until every entry that has a show_url also has its url; entries with a null
        // show_url are not waited on.
        TestUtil.await(() -> list.stream().allMatch(m -> m.show_url == null || m.url != null));
        return picker;
    }

    @Test
    public void feedbackUploadsPhotosShowsThemAndSendsTextPhoneQqAndPhotoUrls() throws Exception {
        Button submit = screen.findViewById(R.id.btn);
        // Submit stays disabled until feedback text is typed. The counter shows 8/200 because the
        // typed text is 8 characters long.
        assertFalse(submit.isEnabled());
        ((EditText) screen.findViewById(R.id.et_typein)).setText("希望增加夜间模式");
        assertTrue(submit.isEnabled());
        assertEquals("8/200字", ((TextView) screen.findViewById(R.id.tv_typein_num)).getText().toString());

        Intent picker = pick("photo-a", "photo-b");
        // With no photos yet, the picker allows 9. Two picked photos plus the add cell make 3 grid
        // items.
        assertEquals(9, ((MediaOptions) picker.getSerializableExtra("media_options")).getSelectMultiPhotoSize());
        assertEquals(3, grid.getAdapter().getCount());

        TestUtil.await(() -> grid.getChildCount() == 3);
        // Tapping the second photo opens the viewer with both urls, and its indicator reads 2/2
        // because it starts on that photo.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, viewer.getStringArrayListExtra("image_urls").size());
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());

        // Deleting the first photo leaves one photo and the add cell.
        click(grid.getChildAt(0).findViewById(R.id.img_delete));
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.et_qq)).setText("10001");
        click(submit);
        TestUtil.await(screen::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JSONArray rows = StubServer.start().table("feedback");
        JSONObject sent = rows.getJSONObject(rows.length() - 1);
        assertEquals("希望增加夜间模式", sent.getString("content"));
        assertEquals("13800000001", sent.getString("phone"));
        assertEquals("10001", sent.getString("qq_number"));
        // Only photo-b is left, so the sent pic url must fetch back exactly that text.
        assertEquals("photo-b", fetch(sent.getString("pic")));
    }

    @Test
    public void ninePhotosFillTheGridAndDeletingOneBringsBackTheAddCell() throws Exception {
        pick("1", "2", "3");
        Intent picker = pick("4", "5", "6", "7", "8", "9");
        // After three photos, the picker for the second pick allows 6, the 9 minus 3 already
        // chosen.
        assertEquals(6, ((MediaOptions) picker.getSerializableExtra("media_options")).getSelectMultiPhotoSize());
        // Nine photos fill all nine cells with no add cell, so cell 8 is a photo and its ll_cover
        // is gone.
        assertEquals(9, grid.getAdapter().getCount());
        TestUtil.await(() -> grid.getChildCount() == 9);
        assertEquals(View.GONE, grid.getChildAt(8).findViewById(R.id.ll_cover).getVisibility());
        click(grid.getChildAt(8).findViewById(R.id.img_delete));
        // Deleting one photo keeps 9 items because the add cell comes back at position 8, now
        // showing ll_cover.
        assertEquals(9, grid.getAdapter().getCount());
        TestUtil.await(() -> grid.getChildAt(8).findViewById(R.id.ll_cover).getVisibility() == View.VISIBLE);
    }
}
