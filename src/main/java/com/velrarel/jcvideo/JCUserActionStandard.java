package com.velrarel.jcvideo;

/**
 * video界面用户事件
 */
public interface JCUserActionStandard extends JCUserAction {
    /**
     * 点击开始按钮或者缩略图
     */
    int ON_CLICK_START_THUMB = 101;
    /**
     * 点击ClickBlank空白区域
     */
    int ON_CLICK_BLANK = 102;

}
