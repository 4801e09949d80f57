/*
 * Extends the GSY standard video player with a cover image loaded through Glide, a callback fired
 * when the player returns to its normal state, and rules that keep the bottom bar and start button
 * hidden during preparing, buffering and playing. The byStartedClick flag ties these together:
 * onClickUiToggle and onStartTrackingTouch set it, changeUiToNormal clears it, and the playing and
 * buffering UI methods read it to decide whether to hide the controls. The cover layout is forced
 * visible on init in the -1, normal or error state, and setViewShowState drops every request to
 * hide it. Only the surface callbacks hide it, with a direct setVisibility call. When a fullscreen
 * copy is made, it reloads the same cover URL and default image, and cloneParams carries the
 * animation flag over to it.
 */
package com.velrarel.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.velrarel.zzonline.R;

/**
 * 自定义播放器布局 <br/>
 */

public class CustomVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Set when the user taps the player or starts dragging the seek bar; while it is true, the
     * playing and buffering states leave the controls as the superclass shows them instead of
     * hiding them.
     */
    protected boolean byStartedClick;
    /**
     * Optional listener that is told only about CURRENT_STATE_NORMAL, never about other states.
     */
    private VideoStateCallBack stateCallBack;

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface VideoStateCallBack{
        void videoStateListener(int mCurrentState);
    }

    public void setStateCallBack(VideoStateCallBack stateCallBack) {
        this.stateCallBack = stateCallBack;
    }

    @Override
    protected void setStateAndUi(int state) {
        // Only the normal state is forwarded, and the listener runs before the superclass updates
        // the UI for that state.
        if (state == CURRENT_STATE_NORMAL){
            if (stateCallBack!=null){
                stateCallBack.videoStateListener(state);
            }
        }
        super.setStateAndUi(state);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain a thumbImage view, because init looks it up.
        return R.layout.video_layout_cover;
    }

    /**
     * The URL and default resource are kept so that startWindowFullscreen can pass the same pair
     * to the new fullscreen player.
     */
    ImageView mCoverImage;
    String mCoverOriginUrl;
    int mDefaultRes;

    @Override
    protected void init(Context context) {
        // super.init inflates the layout from getLayoutId, so the findViewById below must come
        // after it.
        super.init(context);
        //覆盖图片可搭配常驻底部进度条使用
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        //小屏时不显示覆盖图片,这里强行显示出来
        if (mThumbImageViewLayout!=null && (mCurrentState == -1
                || mCurrentState == CURRENT_STATE_NORMAL
                || mCurrentState == CURRENT_STATE_ERROR)){
            mThumbImageViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载封面图
     *
     * @param coverUrl 封面图
     * @param defaultId 默认图片
     */
    public void loadCoverImage(String coverUrl, int defaultId) {
        // Stored before the load starts, so a fullscreen copy made at any later time reloads the
        // same cover.
        mCoverOriginUrl = coverUrl;
        mDefaultRes = defaultId;
        // Glide gets the application context, so the request is not tied to the activity;
        // defaultId is shown while loading and again if the load fails.
        Glide.with(getContext().getApplicationContext())
                .load(coverUrl)
                .placeholder(defaultId)
                .error(defaultId)
                .into(mCoverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The superclass builds a new player instance for fullscreen, and the cast expects it to
        // be this class.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        CustomVideoPlayer customVideoPlayer = (CustomVideoPlayer) gsyBaseVideoPlayer;
        // The new instance starts without a cover, so it gets the stored URL and default image.
        customVideoPlayer.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        return gsyBaseVideoPlayer;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        //下面这里替换成你自己的强制转化
        CustomVideoPlayer customVideoPlayer = (CustomVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        // The small floating copy shows no start button: it is hidden and the copy's field is
        // cleared.
        customVideoPlayer.mStartButton.setVisibility(GONE);
        customVideoPlayer.mStartButton = null;
        return customVideoPlayer;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // After the superclass copies its state, the fullscreen animation flag is copied as well,
        // so the target applies the same delay rule in clearFullscreenLayout.
        super.cloneParams(from, to);
        CustomVideoPlayer sf = (CustomVideoPlayer) from;
        ((CustomVideoPlayer) to).mShowFullAnimation = sf.mShowFullAnimation;
    }

    @Override
    protected void clearFullscreenLayout() {
        // Returns early while the fullscreen entry animation has not finished, so an exit request
        // during the animation is ignored.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // backToProtVideo returns the time in ms to wait for the rotation back to portrait,
            // and backToNormal is delayed by that much.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }

        // With the animation off, the player restores at once whatever the rotation delay was.
        if (!mShowFullAnimation) {
            delay = 0;
        }

        // Looks up the fullscreen player that was added to the activity's content view under
        // getFullId.
        final ViewGroup vp = (CommonUtil.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            //退出全屏时重置旧全屏播放器的全屏标记
            CustomVideoPlayer gsyVideoPlayer = (CustomVideoPlayer) oldF;
            gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        }

        // For example, a delay of 0 runs backToNormal right away, while a delay of 500 posts it to
        // run on this view 500 ms later.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        // INVISIBLE keeps the cover's space in the layout, and the check skips the call when the
        // cover is already hidden.
        super.onSurfaceUpdated(surface);
        //第一帧开始显示的时候
        if (mThumbImageViewLayout!=null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Requests to hide the cover layout are dropped here, so only the direct calls in the
        // surface callbacks can hide it; requests to show it still pass through.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        //非 TEXTURE 渲染时在这里隐藏封面
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE && mThumbImageViewLayout!=null) {
            if(mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onClickUiToggle() {
        // In fullscreen with the screen locked, a tap only shows the lock button: the controls are
        // not toggled and byStartedClick stays unchanged.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        // Set before super, so the playing and buffering UI methods it may trigger keep the
        // controls shown.
        byStartedClick = true;
        super.onClickUiToggle();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Cleared after returning to normal, so the next playback hides the controls again until
        // the user taps.
        byStartedClick = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();

        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Preparing always hides the bar and start button, whatever byStartedClick holds.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // Once playback starts after preparing, the controls are hidden and only the thin bottom
        // progress bar is shown.
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
    }



    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging counts as a user interaction, so later playing and buffering updates keep the
        // controls visible.
        byStartedClick = true;
        super.onStartTrackingTouch(seekBar);
    }
}
