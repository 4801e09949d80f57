package com.velrarel.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Map;

/**
 * Plays the list's video whose player (view playViewId) has its centre in the band rangeTop..rangeBottom (pixels
 * on the screen) when the list comes to rest, from the position kept in progressMap under its play tag; the
 * others are released, the one playing as soon as its row leaves the visible rows.
 */
public class ScrollCalculatorHelper {
    private int playViewId;
    private int rangeTop;
    private int rangeBottom;
    private Map<String, Integer> progressMap;

    public ScrollCalculatorHelper(int playViewId, int rangeTop, int rangeBottom, Map<String, Integer> progressMap) {
        this.playViewId = playViewId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
        this.progressMap = progressMap;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(view);
        }
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        int playPosition = GSYVideoManager.instance().getPlayPosition();
        if (playPosition >= 0 && (playPosition < firstVisibleItem || playPosition > lastVisibleItem)) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    private void playVideo(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        GSYBaseVideoPlayer inBand = null;
        for (int i = 0; layoutManager != null && i < layoutManager.getChildCount(); i++) {
            View player = layoutManager.getChildAt(i).findViewById(playViewId);
            if (!(player instanceof GSYBaseVideoPlayer)) {
                continue;
            }
            int[] location = new int[2];
            player.getLocationOnScreen(location);
            int centre = location[1] + player.getHeight() / 2;
            if (inBand == null && centre >= rangeTop && centre <= rangeBottom) {
                inBand = (GSYBaseVideoPlayer) player;
            } else {
                ((GSYBaseVideoPlayer) player).release();
            }
        }
        if (inBand != null && (inBand.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_NORMAL
                || inBand.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_ERROR)) {
            Integer kept = progressMap.get(inBand.getPlayTag());
            if (kept != null) {
                inBand.setSeekOnStart(kept);
            }
            inBand.startPlayLogic();
        }
    }
}
