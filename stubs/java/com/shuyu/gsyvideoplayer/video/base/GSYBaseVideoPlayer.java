// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (com.shuyu.gsyvideoplayer, not served here): a list player view
// with the fields and methods that the app's CustomVideoPlayer overrides and reads. It keeps the player's states
// (normal, preparing, playing, paused, completed, error), tells the app's callbacks, shows its controls for each
// state, goes into and out of full screen in a copy of itself, and keeps its position in the shared
// GSYVideoManager. It decodes and renders nothing: no surface is ever made, the cover stays up and no frame shows.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.util.Map;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected ViewGroup mThumbImageViewLayout;
    protected TextView mStartButton;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    protected TextView mLockScreen;
    protected TextView mTitleTextView;
    protected TextView mBackButton;
    protected TextView mFullscreenButton;
    protected boolean mShowFullAnimation = true;
    // No animation runs here, so a full-screen change has always ended.
    protected boolean mFullAnimEnd = true;
    protected boolean mIfCurrentIsFullscreen;
    protected OrientationUtils mOrientationUtils;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    // Kept as set; there is no sensor, audio focus or touch gesture here for them to act on.
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mIsTouchWiget = true;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected String mUrl;
    protected String mTitle;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected long mSeekOnStart;
    protected long mCurrentPosition;
    private boolean mPauseBeforePrepared;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mStartButton = findViewById(R.id.start);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mLockScreen = findViewById(R.id.lock_screen);
        mTitleTextView = findViewById(R.id.title);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        findViewById(R.id.surface_container).setOnClickListener(v -> onClickUiToggle());
        mLockScreen.setOnClickListener(v -> {
            mLockCurScreen = !mLockCurScreen;
            mLockScreen.setText(mLockCurScreen ? "解锁" : "锁定");
        });
        ((SeekBar) findViewById(R.id.progress)).setOnSeekBarChangeListener(this);
        if (mIfCurrentIsFullscreen) {
            mFullscreenButton.setText("退出全屏");
        }
    }

    /**
     * cacheWithPlay, cachePath and mapHeadData are ignored in this stub; the library keeps them
     * for caching while playing and for the request headers.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    // ---- playing ----

    /** Takes the shared media player from whoever had it (they go back to normal) and prepares this one's source. */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        manager.prepare(mUrl);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        GSYVideoManager.instance().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mSeekOnStart > 0) {
            GSYVideoManager.instance().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        if (mPauseBeforePrepared) {
            onVideoPause();
            mPauseBeforePrepared = false;
        }
    }

    public void onError() {
        // Only the state changes in this stub; the library also tells the callback of the error
        // (onPlayError), which this stub's callback class lacks.
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    /** Back to normal; the state is set while the position can still be read. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mCurrentPosition = 0;
        if (!mIfCurrentIsFullscreen) {
            GSYVideoManager.instance().setListener(null);
            GSYVideoManager.instance().setLastListener(null);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentPosition = GSYVideoManager.instance().getCurrentPosition();
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (seek && mCurrentPosition > 0) {
                GSYVideoManager.instance().seekTo(mCurrentPosition);
            }
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && GSYVideoManager.instance().listener() == this) {
            position = (int) GSYVideoManager.instance().getCurrentPosition();
        }
        return position == 0 && mCurrentPosition > 0 ? (int) mCurrentPosition : position;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    private void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
    }

    // ---- state and controls ----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_NORMAL) {
            changeUiToNormal();
        } else if (state == CURRENT_STATE_PREPAREING) {
            changeUiToPreparingShow();
        } else if (state == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
        } else {
            showControls(state == CURRENT_STATE_PAUSE ? INVISIBLE : VISIBLE, VISIBLE, VISIBLE);
        }
        if (mStartButton != null) {
            mStartButton.setText(state == CURRENT_STATE_PLAYING ? "暂停" : state == CURRENT_STATE_ERROR ? "重试" : "播放");
            mStartButton.setSelected(state == CURRENT_STATE_PLAYING);
        }
    }

    protected void changeUiToNormal() {
        showControls(VISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showControls(VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showControls(INVISIBLE, VISIBLE, VISIBLE);
    }

    /** Shows or hides the cover, the start button and the bottom bar; the thin progress bar hides. */
    private void showControls(int thumb, int start, int bottom) {
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mStartButton, start);
        setViewShowState(mBottomContainer, bottom);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    /** Buffering is never reported here: nothing loads. */
    protected void changeUiToPlayingBufferingShow() {
        changeUiToPlayingShow();
    }

    /** A tap on the picture shows or hides the controls. */
    protected void onClickUiToggle() {
        // A locked screen still toggles the controls in this stub; in the library, while full
        // screen is locked, a tap only shows the lock button.
        int visibility = mBottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
        setViewShowState(mBottomContainer, visibility);
        setViewShowState(mStartButton, visibility);
        if (mIfCurrentIsFullscreen && mNeedLockFull) {
            setViewShowState(mLockScreen, visibility);
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Empty in this stub, where nothing renders; the library hands the new surface to the shared
     * media player.
     */
    public void onSurfaceAvailable(Surface surface) {
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    // There is no duration to seek in, so the bar moves nothing.
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // ---- full screen ----

    public int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    /** The full-screen copy while there is one, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        ViewGroup vp = content(getContext());
        View full = vp == null ? null : vp.findViewById(getFullId());
        return full instanceof GSYBaseVideoPlayer && full != this ? (GSYBaseVideoPlayer) full : this;
    }

    /** Puts a copy of this player over the activity's content; the copy takes over the media player. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored in this stub; the library hides the action bar and
        // status bar as they ask before showing the copy.
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup vp = content(context);
        View old = vp.findViewById(getFullId());
        if (old != null) {
            vp.removeView(old);
        }
        GSYBaseVideoPlayer full = showCopy(true, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full.mBackButton.setOnClickListener(v -> clearFullscreenLayout());
        full.mFullscreenButton.setOnClickListener(v -> clearFullscreenLayout());
        mOrientationUtils = new OrientationUtils(activity, full);
        mOrientationUtils.setEnable(mRotateViewAuto);
        full.mOrientationUtils = mOrientationUtils;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Shows a copy of this player of the given size at the bottom end of the activity's content. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The copy gets no id in this stub and cannot be dragged, unlike the library's small
        // window.
        return showCopy(false, new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
    }

    /** Adds a copy of this player (the full-screen one under getFullId) to the activity's content; the copy takes over the media player. */
    private GSYBaseVideoPlayer showCopy(boolean fullFlag, FrameLayout.LayoutParams params) {
        GSYBaseVideoPlayer to;
        try {
            to = getClass().getConstructor(Context.class, Boolean.class).newInstance(getContext(), fullFlag);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        cloneParams(this, to);
        to.setStateAndUi(to.mCurrentState);
        if (fullFlag) {
            to.setId(getFullId());
        }
        content(getContext()).addView(to, params);
        GSYVideoManager.instance().setLastListener(this);
        GSYVideoManager.instance().setListener(to);
        return to;
    }

    /** The content view of the context's activity, or null without one. */
    private static ViewGroup content(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        return activity == null ? null : activity.findViewById(Window.ID_ANDROID_CONTENT);
    }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mTitleTextView.setText(from.mTitle);
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mLockLand = from.mLockLand;
        to.mCurrentState = from.mCurrentState;
    }

    /** Called by GSYVideoManager.backFromWindowFull on the player that went full screen. */
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    protected void clearFullscreenLayout() {
        mIfCurrentIsFullscreen = false;
        backToNormal();
    }

    /** Takes the full-screen copy away; this player takes its state and the media player back. */
    protected void backToNormal() {
        ViewGroup vp = content(getContext());
        View full = vp.findViewById(getFullId());
        if (full instanceof GSYBaseVideoPlayer) {
            vp.removeView(full);
            cloneParams((GSYBaseVideoPlayer) full, this);
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.lastListener() != null) {
            manager.setListener(manager.lastListener());
            manager.setLastListener(null);
        }
        setStateAndUi(mCurrentState);
        mIfCurrentIsFullscreen = false;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** Landscape takes the player to full screen, portrait brings it back. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils, boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getCurrentPlayer() == this) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else {
            if (getCurrentPlayer() != this) {
                GSYVideoManager.backFromWindowFull(activity);
            }
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }

    // ---- settings ----

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getBackButton() {
        return mBackButton;
    }

    public TextView getFullscreenButton() {
        return mFullscreenButton;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }
}
