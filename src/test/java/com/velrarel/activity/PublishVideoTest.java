/*
 * An end-to-end Robolectric test of publishing a video post from CircleRelVideoActivity through
 * StubServer. The screen opens offline, so fetching the upload token and the categories fails at
 * first. Each submit is then refused with a toast naming the first missing item, checked in this
 * order: video, description, category, upload token. Once a token is held, the video and cover are
 * uploaded and an article is created. The test checks that article in the server's articles table,
 * fetches the uploaded bytes back, and finds it on MyRelActivity. fetch and click are also used by
 * other tests.
 */
package com.velrarel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarel.FakeMediaStore;
import com.velrarel.TestUtil;
import com.velrarel.mediapicker.MediaItem;
import com.velrarel.mediapicker.activities.MediaPickerActivity;
import com.velrarel.model.VideoEntity;
import com.velrarel.utils.FileUtil;
import com.velrarel.zzonline.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

    /**
     * Reads the whole body at the URL as UTF-8, so uploaded files can be compared with the strings
     * FakeMediaStore was given.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** A tap, then the main looper runs (the binders' click debouncing is lifted there). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps submit and expects the given toast; callers use this while some required input is still
     * missing.
     */
    private static void submitIsRefusedWith(Activity screen, String toast) {
        click(screen.findViewById(R.id.tv_submit));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishUploadsVideoAndCoverAndCreatesTheArticleAfterEachRefusal() throws Exception {
        TestUtil.signIn("1001");
        FakeMediaStore.install();
        // Mounted storage and the write permission let the screen write the cover file that
        // FileUtil.getRelVideoCover names.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The later fetches expect these same strings back from the uploaded video and cover URLs.
        Uri videoUri = FakeMediaStore.add("video", "video-bytes", 100, 12000);
        Uri coverUri = FakeMediaStore.add("images", "cover-bytes", 100, 0);
        // the upload token can't be had on open
        CircleRelVideoActivity screen = TestUtil.offline(() -> Robolectric.buildActivity(CircleRelVideoActivity.class).setup().get());
        click(screen.findViewById(R.id.tv_circle_category)); // the categories, which failed too, are asked for again
        // The categories field starts null while offline and is set once the retried request
        // answers.
        TestUtil.await(() -> ReflectionHelpers.getField(screen, "categories") != null);
        submitIsRefusedWith(screen, "请上传视频");

        click(screen.findViewById(R.id.iv_cover));
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VideoChooseActivity.class.getName(), choose.getComponent().getClassName());
        // The result is built the way VideoChooseActivity would return it, with the store row id
        // taken from the URI's last path segment.
        VideoEntity video = new VideoEntity();
        video.imageId = Integer.parseInt(videoUri.getLastPathSegment());
        video.filePath = FakeMediaStore.path(videoUri);
        video.duration = 12000;
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("x_model", video));
        // 12000 ms shows as 00:12.
        assertEquals("00:12", ((TextView) screen.findViewById(R.id.tv_video_duration)).getText().toString());
        ImageView cover = screen.findViewById(R.id.iv_cover);
        TestUtil.await(() -> cover.getDrawable() != null);
        // Choosing a video makes the screen write a cover image to the cover file.
        assertTrue(FileUtil.getRelVideoCover().isFile());
        submitIsRefusedWith(screen, "请编辑简介");

        ((EditText) screen.findViewById(R.id.et_desc)).setText("新家完工");
        // The counter shows the length of the four-character description.
        assertEquals("4", ((TextView) screen.findViewById(R.id.tv_input_count)).getText().toString());
        submitIsRefusedWith(screen, "请选择圈子分类");

        TextView category = screen.findViewById(R.id.tv_circle_category);
        // The click is repeated on every poll until a category sheet is showing, because a single
        // tap may not open it.
        TestUtil.await(() -> {
            click(category);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.lv_list);
        TestUtil.await(() -> list.getChildCount() == 3);
        list.performItemClick(list.getChildAt(2), 2, 2);
        click(sheet.findViewById(R.id.tv_cancel));
        // Cancel throws away the row-2 pick, so the category text stays empty.
        assertEquals("", category.getText().toString());
        click(category);
        TestUtil.await(() -> list.getChildCount() == 3);
        // On reopening, row 0 has the highlight colour and row 2 the plain one, which shows the
        // cancelled pick was not kept.
        assertEquals(0xffe01f1f, ((TextView) list.getChildAt(0)).getCurrentTextColor());
        assertEquals(0xff666666, ((TextView) list.getChildAt(2)).getCurrentTextColor());
        // Row 1 with OK sets the category; the article later stores category_id 2 for it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(sheet.findViewById(R.id.tv_ok));
        assertEquals("自建房问答", category.getText().toString());

        // without a token submit asks for it again; a cover that is gone fails its upload, and the dialog closes with a message
        submitIsRefusedWith(screen, "上传准备失败，请重试");
        TestUtil.await(() -> ReflectionHelpers.getField(screen, "mQiniu") != null);
        // Deleting the cover file makes the image upload fail, so the progress dialog closes with
        // an error toast.
        assertTrue(FileUtil.getRelVideoCover().delete());
        click(screen.findViewById(R.id.tv_submit));
        TestUtil.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片上传出错"));

        // A new cover is picked through MediaPickerActivity, returned under "media_selected".
        click(screen.findViewById(R.id.ll_video_cover_update));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaPickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<MediaItem> items = new ArrayList<>();
        items.add(new MediaItem(coverUri));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("media_selected", items));

        click(screen.findViewById(R.id.tv_submit));
        // A full submit finishes the screen once the uploads and article creation succeed.
        TestUtil.await(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONArray articles = StubServer.start().table("articles");
        JSONObject article = articles.getJSONObject(articles.length() - 1);
        assertEquals(1001, article.getInt("uid"));
        assertEquals(2, article.getInt("category_id"));
        assertEquals("新家完工", article.getString("video_desc"));
        // New articles are stored unverified, and MyRelActivity below shows them with the
        // unverified label.
        assertEquals(0, article.getInt("is_verify"));
        assertEquals("video-bytes", fetch(article.getString("video_url")));
        assertEquals("cover-bytes", fetch(article.getString("img_url")));

        RecyclerView mine = Robolectric.buildActivity(MyRelActivity.class).setup().get().findViewById(R.id.recview);
        TestUtil.await(() -> mine.findViewHolderForAdapterPosition(0) != null
                && "新家完工".equals(((TextView) CirclesTest.row(mine, 0, R.id.tv_desc_video)).getText().toString()));
        assertEquals("未审核", ((TextView) CirclesTest.row(mine, 0, R.id.tv_verify)).getText().toString());
    }
}
