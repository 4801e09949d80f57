/*
 * Drives the "vlogUpload" channel call with STS credentials, a video path and a cover path, then
 * reads the status lines the app sends back to Flutter from the screen text. The checks match what
 * the VODUploadClientImpl stub reports: progress in 64 KiB steps, a vod- video id and a cover URL
 * held by the stub server, or FileNotExist for a missing file.
 */
package com.velrarel.utils;

import com.velrarel.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static com.velrarel.TestUtil.await;
import static com.velrarel.TestUtil.screenText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VlogUploadTest {

    private static void upload(WelcomeActivity screen, String video, String cover) {
        Map<String, Object> args = new HashMap<>();
        args.put("filePath", video);
        args.put("imagePath", cover);
        args.put("accessKeyId", "STS.key");
        args.put("accessKeySecret", "secret");
        args.put("securityToken", "token");
        args.put("expiredTime", "2026-12-17T12:00:00Z");
        screen.getFlutterEngine().getDartExecutor().callFromDart(MethodChannelUtil.CHANNEL, "vlogUpload", args);
    }

    @Test
    public void flutterHearsProgressThenTheVideoIdAndCoverUrl() throws Exception {
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        File video = new File(screen.getCacheDir(), "trip.mp4");
        // Writes 100 KiB of zeros. The stub client sends 64 KiB chunks, so progress reads 65536 /
        // 102400 = 64.0 percent and then 100.0.
        Files.write(video.toPath(), new byte[100 * 1024]);
        File cover = new File(screen.getCacheDir(), "trip.jpg");
        Files.write(cover.toPath(), "cover".getBytes());
        upload(screen, video.getPath(), cover.getPath());
        await(() -> screenText(screen).contains("status=success"));
        String text = screenText(screen);
        assertTrue(text, text.contains("status=uploading") && text.contains("progress=64.0") && text.contains("progress=100.0"));
        // .* stops at a line break, so group() is just the success line, which carries both
        // results.
        Matcher success = Pattern.compile(".*status=success.*").matcher(text);
        assertTrue(success.find());
        String line = success.group();
        Matcher id = Pattern.compile("videoId=(vod-\\d+)").matcher(line);
        assertTrue(line, id.find());
        // The server's vod_videos row for that id gives the URL of the stored video, which must be
        // as long as the file.
        try (InputStream in = new URL(StubServer.start().find("vod_videos", "VideoId", id.group(1)).getString("url")).openStream()) {
            assertEquals(video.length(), in.readAllBytes().length);
        }
        // The URL ends at the next comma or closing brace of the printed map.
        Matcher url = Pattern.compile("imageUrl=(http[^,}]+)").matcher(line);
        assertTrue(line, url.find());
        try (InputStream in = new URL(url.group(1)).openStream()) {
            assertArrayEquals("cover".getBytes(), in.readAllBytes());
        }
    }

    @Test
    public void aFailedUploadReachesFlutterAsFail() {
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Passes a path that was never written and no cover; the failure code and message must
        // reach Flutter.
        upload(screen, new File(screen.getCacheDir(), "gone.mp4").getPath(), "");
        await(() -> screenText(screen).contains("status=fail"));
        String text = screenText(screen);
        assertTrue(text, text.contains("code=FileNotExist") && text.contains("message=The file does not exist"));
    }
}
