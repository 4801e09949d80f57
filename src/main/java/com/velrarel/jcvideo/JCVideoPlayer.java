/*
 * Base video view that plays one url with MediaPlayer onto a TextureView, moving through the state
 * constants and showing a label for each state on startButton. A static reference keeps at most
 * one player active: startVideo releases any other current player. release saves the position, so
 * the next start of the same url seeks back to it. Clicks act on the current state to start,
 * retry, pause or resume, and each click is reported through the static JCUserAction listener.
 * Subclasses add the button and other views, and may override setState to react to state changes.
 */
package com.velrarel.jcvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 视频播放器（Android MediaPlayer）：同一时刻只有一个在播放；用户操作经 JCUserAction 报告
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
    /**
     * The state codes also index the labels in setState, so every new state needs a matching
     * label.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    /**
     * Static, so one listener receives events from every player.
     */
    private static JCUserAction jcUserAction;
    /**
     * The player that currently owns a MediaPlayer; startVideo sets it and release clears it.
     */
    private static JCVideoPlayer current;

    public int currentState = STATE_NORMAL;
    public String url;
    public int currentScreen;
    public Object[] objects;
    protected final TextureView textureView;
    /**
     * Not added to the layout here; a subclass must add it for it to show.
     */
    protected final TextView startButton;
    private MediaPlayer mediaPlayer;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        startButton = new TextView(context);
        startButton.setText("播放");
        startButton.setTextColor(Color.WHITE);
        startButton.setBackgroundColor(0x99000000);
        startButton.setPadding(24, 12, 24, 12);
        startButton.setOnClickListener(this);
        // Taps on the view itself also go to onClick.
        setOnClickListener(this);
    }

    public static void setJcUserAction(JCUserAction action) {
        jcUserAction = action;
    }

    /** 停止并释放正在播放的视频，保存其进度 */
    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    /** 播放器不占用返回键（没有全屏状态可退出） */
    public static boolean backPress() {
        return false;
    }

    /**
     * Only stores the values and resets the label; playback begins with startVideo.
     */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        setState(STATE_NORMAL);
    }

    protected void onEvent(int type) {
        if (jcUserAction != null) {
            jcUserAction.onEvent(type, url, currentScreen, objects);
        }
    }

    public void startVideo() {
        // Releasing the other player saves its position and returns it to the normal state.
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        mediaPlayer = new MediaPlayer();
        setState(STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(url);
            // The surface is attached here if the texture is already available; otherwise
            // onSurfaceTextureAvailable attaches it later. Playback seeks to the saved position,
            // which is 0 for a url never saved.
            mediaPlayer.setOnPreparedListener(mp -> {
                if (textureView.isAvailable()) {
                    mp.setSurface(new Surface(textureView.getSurfaceTexture()));
                }
                mp.seekTo(JCUtils.getSavedProgress(getContext(), url));
                mp.start();
                setState(STATE_PLAYING);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // Resetting the saved position to 0 makes the next play start from the beginning.
                JCUtils.saveProgress(getContext(), url, 0);
                setState(STATE_COMPLETE);
                onEvent(JCUserAction.ON_AUTO_COMPLETE);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                setState(STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            });
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (mediaPlayer != null) mediaPlayer.setSurface(new Surface(surface));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release its SurfaceTexture.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
            // State stays PREPARING until the prepared callback starts playback.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            setState(STATE_ERROR);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            // The position is saved only while playing or paused; preparing, complete and error
            // leave the stored value unchanged. Example: pausing at 42000 ms stores 42000.
            if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
                JCUtils.saveProgress(getContext(), url, mediaPlayer.getCurrentPosition());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clears the static reference only when this player owns it.
        if (current == this) {
            current = null;
        }
        // The error state is kept so the retry label stays visible.
        if (currentState != STATE_ERROR) {
            setState(STATE_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        // STATE_PREPARING has no case, so clicks are ignored while the video loads.
        switch (currentState) {
            case STATE_NORMAL:
            case STATE_COMPLETE:
                onEvent(JCUserAction.ON_CLICK_START_ICON);
                startVideo();
                break;
            case STATE_ERROR:
                onEvent(JCUserAction.ON_CLICK_START_ERROR);
                startVideo();
                break;
            case STATE_PLAYING:
                onEvent(JCUserAction.ON_CLICK_PAUSE);
                mediaPlayer.pause();
                setState(STATE_PAUSE);
                break;
            case STATE_PAUSE:
                onEvent(JCUserAction.ON_CLICK_RESUME);
                mediaPlayer.start();
                setState(STATE_PLAYING);
                break;
        }
    }

    protected void setState(int state) {
        currentState = state;
        // Example: STATE_PAUSE (3) shows the fourth label, the prompt to resume.
        String[] words = {"播放", "加载中", "暂停", "继续", "重播", "播放失败，点击重试"};
        startButton.setText(words[state]);
    }
}
