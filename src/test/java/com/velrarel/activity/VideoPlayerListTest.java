/*
 * Robolectric tests of VideoPlayerListActivity, a RecyclerView of GSY video players for the videos
 * of the news item named by the "news_id" extra, loaded from StubServer. open waits until row 0 is
 * bound and playing, so every test that uses it starts from that state. GSY players share state
 * through GSYVideoManager, so the After hook releases all of them between tests. The tests cover
 * autoplay in a band around the screen's vertical middle, per-video progress kept by the adapter,
 * the source and share buttons, full screen by button, back and rotation, pausing with the
 * lifecycle, and an unknown news id.
 */
package com.velrarel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.velrarel.adapter.VideoPlayerRecycleAdapter;
import com.velrarel.view.CustomVideoPlayer;
import com.velrarel.zzonline.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_NORMAL;
import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PAUSE;
import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING;
import static com.velrarel.TestUtil.await;
import static com.velrarel.TestUtil.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerListTest {

    /**
     * Builds the screen with the news id and returns the controller, so tests can also drive
     * pause, resume and configuration changes.
     */
    private static ActivityController<VideoPlayerListActivity> open(String newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerListActivity.class).putExtra("news_id", newsId);
        ActivityController<VideoPlayerListActivity> controller = Robolectric.buildActivity(VideoPlayerListActivity.class, intent).setup();
        await(() -> row(controller.get(), 0) != null && player(controller.get(), 0).getCurrentState() == CURRENT_STATE_PLAYING);
        return controller;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.video_player__recycle);
    }

    /**
     * Returns null while the row at this position is not laid out, which lets open's await poll
     * it.
     */
    private static View row(Activity activity, int position) {
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Needs the row to be laid out, otherwise row returns null and this throws.
     */
    private static CustomVideoPlayer player(Activity activity, int position) {
        return row(activity, position).findViewById(R.id.video_recycle_player);
    }

    /**
     * smoothScrollBy animates across frames, so the main looper is run for two seconds to let the
     * scroll finish and the screen switch players.
     */
    private static void scroll(Activity activity, int dy) {
        list(activity).smoothScrollBy(0, dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Vertical screen position of the player's middle, e.g. a top of 300 px and a height of 400 px
     * give 500.
     */
    private static int centre(View player) {
        int[] location = new int[2];
        player.getLocationOnScreen(location);
        return location[1] + player.getHeight() / 2;
    }

    /**
     * optInt gives 0 when the news row has no views field.
     */
    private static int views(String id) {
        return StubServer.start().find("news", "id", id).optInt("views");
    }

    @After
    public void releasePlayers() {
        GSYVideoManager.releaseAllVideos();
    }

    @Test
    public void listsTheNewsVideosAndStartsTheFirstCountingAView() {
        // Read before opening, so the await below can expect exactly one more view.
        int views = views("1");
        VideoPlayerListActivity screen = open("1").get();
        String text = screenText(screen);
        assertTrue(text, text.startsWith("返回\n小户型改造：三十平米住出三室\n"));
        // The play count shown is the value from before this screen's own view was recorded.
        assertTrue(text, text.contains("\n匠心设计工作室\n2026-11-02\n" + views + "播放\n分享\n老房翻新全过程\n"));
        assertTrue(text, text.contains("老房翻新全过程"));
        // Only the first row starts playing; row 1 stays idle.
        assertEquals(CURRENT_STATE_NORMAL, player(screen, 1).getCurrentState());
        await(() -> views("1") == views + 1);
    }

    @Test
    public void scrollingPlaysTheVideoInTheBandAndResumesWhereItStopped() {
        VideoPlayerListActivity screen = open("1").get();
        CustomVideoPlayer first = player(screen, 0);
        // Three seconds of play so that the progress kept for video 0 is at least 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        scroll(screen, 200);
        assertEquals(CURRENT_STATE_PLAYING, player(screen, 1).getCurrentState());
        assertEquals(CURRENT_STATE_NORMAL, first.getCurrentState());
        // When it stops, the first video's position is kept in the adapter's progress map under
        // the "video0" key.
        int kept = ((VideoPlayerRecycleAdapter) list(screen).getAdapter()).getVideoProgressMap().get("video0");
        assertTrue(kept >= 3000);
        scroll(screen, -200);
        assertEquals(CURRENT_STATE_PLAYING, first.getCurrentState());
        assertEquals(CURRENT_STATE_NORMAL, player(screen, 1).getCurrentState());
        // Scrolling back resumes the first video from the kept position instead of from the start.
        assertTrue(first.getCurrentPositionWhenPlaying() >= kept);
    }

    @Test
    public void bandKeepsTheUpperOfTwoAndARowScrolledOutIsReleased() {
        VideoPlayerListActivity screen = open("1").get();
        CustomVideoPlayer first = player(screen, 0);
        // The band spans 180 dp above and below the screen's middle, e.g. a 1920 px screen at
        // density 1 gives 780 to 1140.
        int bandTop = CommonUtil.getScreenHeight(screen) / 2 - CommonUtil.dip2px(screen, 180);
        int bandBottom = CommonUtil.getScreenHeight(screen) / 2 + CommonUtil.dip2px(screen, 180);
        // Scrolling by dy moves content up by dy, so the second player's centre ends 5 px above
        // the band's bottom edge, with both players inside the band.
        scroll(screen, centre(player(screen, 1)) - bandBottom + 5);
        assertTrue(centre(first) >= bandTop && centre(player(screen, 1)) <= bandBottom);
        // With two players in the band, the upper one keeps playing.
        assertEquals(CURRENT_STATE_PLAYING, first.getCurrentState());
        assertEquals(CURRENT_STATE_NORMAL, player(screen, 1).getCurrentState());
        // An instant scroll of 700 px takes row 0 out of view, and its player is released to the
        // normal state.
        list(screen).scrollBy(0, 700);
        assertEquals(CURRENT_STATE_NORMAL, first.getCurrentState());
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void sourceOpensTheBusinessScreenOfItsServiceType() {
        VideoPlayerListActivity screen = open("1").get();
        Class<?>[] screens = {BusinessDesignActivity.class, BusinessDetailFlutterActivity.class, BusinessBuildActivity.class};
        // Rows 0 to 2 map to the three business screens in order, each given a business_id of its
        // position plus one.
        for (int i = 0; i < screens.length; i++) {
            row(screen, i).findViewById(R.id.video_recycle_bottom_source).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), next.getStringExtra("business_id"));
        }
        // Row 3's source button starts nothing.
        row(screen, 3).findViewById(R.id.video_recycle_bottom_source).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareOpensTheSheetWithTheNewsShareConfig() {
        VideoPlayerListActivity screen = open("1").get();
        row(screen, 1).findViewById(R.id.video_recycle_bottom_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_wechat).performClick();
        // The WeChat option starts a chooser whose EXTRA_INTENT carries the share subject and
        // text.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("小户型改造：三十平米住出三室", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(StubServer.start().baseUrl + "/share/news/1"));
    }

    @Test
    public void fullScreenGoesInAndOutBeforeBackLeavesAndTheScreenPausesThePlayer() {
        ActivityController<VideoPlayerListActivity> controller = open("1");
        VideoPlayerListActivity screen = controller.get();
        CustomVideoPlayer player = player(screen, 0);
        player.getFullscreenButton().performClick();
        GSYBaseVideoPlayer full = screen.findViewById(R.id.full_id);
        // The full-screen player added under full_id becomes the player's current player and keeps
        // playing in landscape.
        assertSame(full, player.getCurrentPlayer());
        assertEquals("小户型改造：三十平米住出三室", full.getTitleTextView().getText().toString());
        assertEquals(CURRENT_STATE_PLAYING, full.getCurrentState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        // The first back leaves full screen instead of finishing; one second of looper time lets
        // the exit complete.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(screen.findViewById(R.id.full_id));
        assertFalse(screen.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(CURRENT_STATE_PLAYING, player.getCurrentState());

        // Pausing the activity pauses the player and resuming restarts it; after that, back
        // finishes the screen.
        controller.pause();
        assertEquals(CURRENT_STATE_PAUSE, player.getCurrentState());
        controller.resume();
        assertEquals(CURRENT_STATE_PLAYING, player.getCurrentState());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void turningToLandscapeTakesThePlayingVideoToFullScreenAndPortraitBack() {
        ActivityController<VideoPlayerListActivity> controller = open("1");
        // The configuration is copied and only its orientation changed, to mimic a rotation.
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        assertSame(controller.get().findViewById(R.id.full_id), player(controller.get(), 0).getCurrentPlayer());
        // A fresh copy again, so the second change gets its own Configuration object.
        turned = new Configuration(turned);
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(controller.get().findViewById(R.id.full_id));
        assertEquals(CURRENT_STATE_PLAYING, player(controller.get(), 0).getCurrentState());
    }

    @Test
    public void anUnknownNewsItemListsNothing() {
        VideoPlayerListActivity screen = Robolectric.buildActivity(VideoPlayerListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayerListActivity.class).putExtra("news_id", "999")).setup().get();
        // Id 999 has no news row, so after two seconds the list still has no adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(list(screen).getAdapter());
    }
}
