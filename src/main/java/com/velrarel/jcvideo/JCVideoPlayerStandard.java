/*
 * Player variant with a cover image. thumbImageView fills the view and is shown only in the normal
 * and preparing states. Tapping it reports the thumb event and starts playback.
 */
package com.velrarel.jcvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

/**
 * 带封面图的播放器：未播放时显示 thumbImageView，点击封面开始播放
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    public ImageView thumbImageView;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImageView.setOnClickListener(v -> {
            onEvent(JCUserActionStandard.ON_CLICK_START_THUMB);
            startVideo();
        });
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the cover, so the button is drawn on top of it.
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onClick(View v) {
        // A tap on the blank area while playing is reported first, and the base class then pauses.
        if (v == this && currentState == STATE_PLAYING) {
            onEvent(JCUserActionStandard.ON_CLICK_BLANK);
        }
        super.onClick(v);
    }

    @Override
    protected void setState(int state) {
        super.setState(state);
        if (thumbImageView != null) {
            thumbImageView.setVisibility(state == STATE_NORMAL || state == STATE_PREPARING ? View.VISIBLE : View.GONE);
        }
    }
}
