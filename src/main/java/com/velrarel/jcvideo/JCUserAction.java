/*
 * Event codes and callback for player user actions. onEvent receives each code together with the
 * player's url, screen and setUp extras.
 */
package com.velrarel.jcvideo;

/**
 * 播放器的用户事件，由 JCVideoPlayer.setJcUserAction 设置的监听收到
 */
public interface JCUserAction {
    int ON_CLICK_START_ICON = 0;
    int ON_CLICK_START_ERROR = 1;
    int ON_CLICK_PAUSE = 3;
    int ON_CLICK_RESUME = 4;
    int ON_AUTO_COMPLETE = 6;

    void onEvent(int type, String url, int screen, Object... objects);
}
