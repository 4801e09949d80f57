/*
 * Robolectric tests for the two upload IntentServices, started the way Flutter starts them. A
 * "startNative" call on the method channel carries the service class name and extras; the test
 * takes the intent the app then started and runs onHandleIntent on a thread of its own. Local
 * files written to the welcome screen's cache directory go up, and each test waits for a sign that
 * the work ended: a line in the screen text, an RxManager event, a toast or a server row. It then
 * checks the rows held by the stub server and fetches each stored URL to compare its bytes with
 * the local file.
 */
package com.velrarel.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velrarel.TestUtil;
import com.velrarel.activity.WelcomeActivity;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.MethodChannelUtil;
import com.velrarel.utils.RxManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.velrarel.TestUtil.await;
import static com.velrarel.TestUtil.screenText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadServicesTest {
    /**
     * The news tests re-read rows through the JSONObject that insert returned, so they count on a
     * service's update showing up in that same object.
     */
    private final StubServer server = StubServer.start();
    private WelcomeActivity welcome;

    @Before
    public void setUp() {
        // Each test gets a fresh, fully set-up WelcomeActivity: its Flutter engine takes the
        // channel calls and its cache directory holds the files to upload.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * Writes content with the default charset, the same encoding the assertions use for the
     * expected bytes. A reused name overwrites the file, and the returned path is what the extras
     * carry.
     */
    private String file(String name, String content) throws Exception {
        File file = new File(welcome.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes());
        return file.getPath();
    }

    /**
     * Reads the whole body at a URL, so a stored upload URL can be checked byte for byte against
     * what was written.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The intent with which the Flutter side starts the service with its extras. */
    private Intent intent(Class<? extends IntentService> service, Map<String, Object> extras) {
        Map<String, Object> args = new HashMap<>();
        args.put("class", service.getName());
        args.put("extras", extras);
        // This is the Dart-side call: the app must map the class name to a service and copy the
        // extras into its intent.
        welcome.getFlutterEngine().getDartExecutor().callFromDart(MethodChannelUtil.CHANNEL, "startNative", args);
        // Robolectric records started services instead of running them. Each call pops the next
        // one, so intents come back in the order this helper is called.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The service runs the intent as Android would run it, on its own thread. */
    private void start(Class<? extends IntentService> service, Map<String, Object> extras) {
        Intent intent = intent(service, extras);
        // create() runs the service's setup with this intent, but nothing delivers the intent, so
        // onHandleIntent is called by hand.
        IntentService running = Robolectric.buildIntentService(service, intent).create().get();
        // onHandleIntent is protected in android.app.IntentService and this helper only holds that
        // type, hence the reflection. The call runs on a new thread, as a real IntentService's
        // worker would run it, so the test thread is free to wait.
        new Thread(() -> ReflectionHelpers.callInstanceMethod(running, "onHandleIntent", ClassParameter.from(Intent.class, intent))).start();
    }

    /**
     * Builds the extras of a written order review. With no video the key is left out rather than
     * set to null, and the star count goes as the string "5".
     */
    private Map<String, Object> review(String order, String video, List<String> photos) {
        Map<String, Object> extras = new HashMap<>();
        if (video != null) extras.put("videoFilePath", video);
        extras.put("imageList", photos);
        extras.put("order_num", order);
        extras.put("content", "装修很满意");
        extras.put("star_num", "5");
        return extras;
    }

    @Test
    public void orderReviewUploadsVideoAndPhotosThenSendsTheReview() throws Exception {
        TestUtil.signIn("1001");
        start(UpdateFileIntentService.class, review("ZZ-1", file("review.mp4", "video bytes"),
                Arrays.asList(file("a.jpg", "photo a"), file("b.jpg", "photo b"))));
        // "<- refreshOrder" in the screen text is the app's message to Flutter after the review is
        // sent, so the rows are in place once it shows.
        await(() -> screenText(welcome).contains("<- refreshOrder"));
        JSONObject held = server.find("order_comments", "order_no", "ZZ-1");
        assertEquals("装修很满意", held.getString("content"));
        // The star count is sent as "5" and held as the number 5.
        assertEquals(5, held.getInt("star_num"));
        assertArrayEquals("video bytes".getBytes(), fetch(held.getString("video_url")));
        JSONArray images = held.getJSONArray("images");
        assertEquals(2, images.length());
        // Images keep the order of imageList.
        assertArrayEquals("photo a".getBytes(), fetch(images.getString(0)));
        assertArrayEquals("photo b".getBytes(), fetch(images.getString(1)));
    }

    @Test
    public void reviewWithoutVideoSendsPhotosOnlyAndNoNetworkDropsIt() throws Exception {
        TestUtil.signIn("1001");
        List<Object> heard = new ArrayList<>();
        RxManager listener = new RxManager();
        // Hears the same refreshOrder event over RxManager. clear() below drops the subscription
        // so it does not outlive the test.
        listener.on("refreshOrder", heard::add);
        start(UpdateFileIntentService.class, review("ZZ-2", null, Arrays.asList(file("c.jpg", "photo c"))));
        await(() -> !heard.isEmpty());
        listener.clear();
        JSONObject held = server.find("order_comments", "order_no", "ZZ-2");
        // With no video the review still goes, with an empty video_url.
        assertEquals("", held.getString("video_url"));
        assertEquals(1, held.getJSONArray("images").length());

        ConnectivityManager cm = (ConnectivityManager) welcome.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the service must stop before sending: only the toast shows, and
        // no row exists for ZZ-3.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(UpdateFileIntentService.class, review("ZZ-3", null, new ArrayList<>()));
        await(() -> "网络异常，请重新上传评论".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.find("order_comments", "order_no", "ZZ-3"));
    }

    @Test
    public void reviewsQueuedOnOneServiceEachKeepTheirOwnVideo() throws Exception {
        TestUtil.signIn("1001");
        Intent first = intent(UpdateFileIntentService.class, review("ZZ-4", file("d.mp4", "video d"), new ArrayList<>()));
        Intent second = intent(UpdateFileIntentService.class, review("ZZ-5", null, Arrays.asList(file("e.jpg", "photo e"))));
        // One service instance handles both intents in turn on one thread, as an IntentService
        // works through its queue. ZZ-5 has no video, so it must not pick up the video path left
        // from ZZ-4.
        UpdateFileIntentService service = Robolectric.buildIntentService(UpdateFileIntentService.class).create().get();
        new Thread(() -> {
            service.onHandleIntent(first);
            service.onHandleIntent(second);
        }).start();
        // ZZ-5 is handled second, so once its row exists ZZ-4 is done too.
        await(() -> server.find("order_comments", "order_no", "ZZ-5") != null);
        assertArrayEquals("video d".getBytes(), fetch(server.find("order_comments", "order_no", "ZZ-4").getString("video_url")));
        assertEquals("", server.find("order_comments", "order_no", "ZZ-5").getString("video_url"));
    }

    @Test
    public void newsAttachmentsInImageAndVideoModeReachTheNewsItem() throws Exception {
        TestUtil.signIn("1002");
        JSONObject news = server.insert("news", new JSONObject().put("business_id", 1).put("title", "样板间实拍"));
        Map<String, Object> images = new HashMap<>();
        // Image mode: imageList holds local files to upload, and urlList holds URLs already on the
        // server.
        images.put("isImageList", true);
        images.put("news_id", news.getString("id"));
        images.put("business_id", "1");
        images.put("content", "客厅");
        images.put("imageList", Arrays.asList(file("room.jpg", "room photo")));
        images.put("urlList", Arrays.asList("http://img.example/old.jpg"));
        start(UploadNewsIntentService.class, images);
        await(() -> screenText(welcome).contains("<- refreshAtlasOrVideo"));
        JSONArray attach = news.getJSONArray("attach");
        // Expects two entries: the uploaded photo first, then the kept URL, whose title is the
        // content.
        assertEquals(2, attach.length());
        assertArrayEquals("room photo".getBytes(), fetch(attach.getJSONObject(0).getString("url")));
        assertEquals("http://img.example/old.jpg", attach.getJSONObject(1).getString("url"));
        assertEquals("客厅", attach.getJSONObject(1).getString("title"));

        Map<String, Object> video = new HashMap<>();
        video.put("isImageList", false);
        video.put("news_id", news.getString("id"));
        video.put("business_id", "1");
        video.put("videoFilePath", file("tour.mp4", "tour video"));
        // Counts the lines so far. split with limit -1 keeps empty pieces, so n lines give n + 1
        // pieces; one earlier line gives 2, and the wait below needs 3.
        int heard = screenText(welcome).split("<- refreshAtlasOrVideo", -1).length;
        start(UploadNewsIntentService.class, video);
        await(() -> screenText(welcome).split("<- refreshAtlasOrVideo", -1).length > heard);
        JSONObject held = news.getJSONArray("video_list").getJSONObject(0);
        // video_old_url holds a path under the server's /files/ folder, not a full URL.
        assertArrayEquals("tour video".getBytes(), fetch(server.baseUrl + "/files/" + held.getString("video_old_url")));
        assertFalse(held.getString("url").isEmpty());
    }

    @Test
    public void newsPostsQueuedOnOneServiceEachKeepTheirOwnImages() throws Exception {
        TestUtil.signIn("1002");
        List<JSONObject> news = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        for (String name : Arrays.asList("f", "g")) {
            news.add(server.insert("news", new JSONObject().put("business_id", 1).put("title", name)));
            Map<String, Object> images = new HashMap<>();
            images.put("isImageList", true);
            images.put("news_id", news.get(news.size() - 1).getString("id"));
            images.put("business_id", "1");
            images.put("content", name);
            images.put("imageList", Arrays.asList(file(name + ".jpg", "photo " + name)));
            // All intents are built before the service runs; each intent() call takes its own
            // started service.
            intents.add(intent(UploadNewsIntentService.class, images));
        }
        UploadNewsIntentService service = Robolectric.buildIntentService(UploadNewsIntentService.class).create().get();
        // Both posts go through one instance in turn, so the images of post f must not carry over
        // into post g.
        new Thread(() -> intents.forEach(service::onHandleIntent)).start();
        // Post g is handled last, so its attach marks the end of the run.
        await(() -> news.get(1).has("attach"));
        for (int i = 0; i < 2; i++) {
            JSONArray attach = news.get(i).getJSONArray("attach");
            assertEquals(1, attach.length());
            // "fg".charAt(i) gives the name of post i, so the expected bytes are "photo f" and
            // then "photo g", one image each.
            assertArrayEquals(("photo " + "fg".charAt(i)).getBytes(), fetch(attach.getJSONObject(0).getString("url")));
        }
    }

    @Test
    public void aRefusedUploadTokenIsShownToTheUser() throws Exception {
        // The user is signed out, so the server refuses the upload token and the toast carries its
        // message after the video-error prefix.
        AppSpUtil.cleanUser();
        start(UpdateFileIntentService.class, review("ZZ-6", file("h.mp4", "video h"), new ArrayList<>()));
        await(() -> ShadowToast.showedToast("视频上传出错，message：请先登录"));
        // Clears the first toast so the second wait can only pass on the news service's own toast.
        ShadowToast.reset();
        Map<String, Object> video = new HashMap<>();
        video.put("isImageList", false);
        video.put("news_id", "1");
        video.put("business_id", "1");
        video.put("videoFilePath", file("i.mp4", "video i"));
        start(UploadNewsIntentService.class, video);
        await(() -> ShadowToast.showedToast("视频上传出错，message：请先登录"));
    }
}
