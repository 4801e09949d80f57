// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer, not served here): the one media player
// that the list's players share. It decodes nothing: a prepared source "plays" as a clock that runs while
// playing, so positions, pausing, resuming and seeking behave; the source is never fetched, and an empty source
// fails to prepare. It keeps the player that owns it (listener), the one left behind by full screen
// (lastListener), and the owner's play tag and position.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    public static final int FULLSCREEN_ID = R.id.full_id;

    private static GSYVideoManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GSYBaseVideoPlayer mListener;
    private GSYBaseVideoPlayer mLastListener;
    private String mPlayTag = "";
    private int mPlayPosition = -22;
    private boolean mNeedMute;
    private int mSource;
    private long mPosition;
    private long mStartedAt = -1;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public static void onPause() {
        if (instance().listener() != null) {
            instance().listener().onVideoPause();
        }
    }

    public static void onResume(boolean seek) {
        if (instance().listener() != null) {
            instance().listener().onVideoResume(seek);
        }
    }

    /** The owner goes back to normal (keeping its position first), then the media player is let go. */
    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }

    /** Leaves full screen when the activity shows a full-screen player; answers whether it did. */
    public static boolean backFromWindowFull(Context context) {
        ViewGroup vp = CommonUtil.scanForActivity(context).findViewById(Window.ID_ANDROID_CONTENT);
        View full = vp.findViewById(FULLSCREEN_ID);
        if (full == null) {
            return false;
        }
        if (instance().lastListener() != null) {
            instance().lastListener().onBackFullscreen();
        }
        return true;
    }

    public GSYBaseVideoPlayer listener() {
        return mListener;
    }

    public void setListener(GSYBaseVideoPlayer listener) {
        mListener = listener;
    }

    public GSYBaseVideoPlayer lastListener() {
        return mLastListener;
    }

    public void setLastListener(GSYBaseVideoPlayer lastListener) {
        mLastListener = lastListener;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
    }

    /** Prepares a source for the owner; it is told on the main thread, unless another source came first. */
    public void prepare(final String url) {
        final int source = ++mSource;
        mPosition = 0;
        mStartedAt = -1;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (source != mSource || mListener == null) {
                    return;
                }
                if (url == null || url.isEmpty()) {
                    mListener.onError();
                } else {
                    mListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (mStartedAt < 0) {
            mStartedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        mPosition = getCurrentPosition();
        mStartedAt = -1;
    }

    public void seekTo(long position) {
        mPosition = position;
        if (mStartedAt >= 0) {
            mStartedAt = SystemClock.uptimeMillis();
        }
    }

    public long getCurrentPosition() {
        return mStartedAt < 0 ? mPosition : mPosition + SystemClock.uptimeMillis() - mStartedAt;
    }

    public void releaseMediaPlayer() {
        mSource++;
        mPosition = 0;
        mStartedAt = -1;
        mPlayTag = "";
        mPlayPosition = -22;
    }
}
