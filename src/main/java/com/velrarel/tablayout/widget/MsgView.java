/*
 * A badge text view whose one GradientDrawable serves as its background and also receives later
 * stroke changes. The large corner radius rounds the ends fully at any badge size.
 */
package com.velrarel.tablayout.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读消息角标：红底白字的圆角块，可带白色描边
 */
public class MsgView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        background.setColor(0xfff23030);
        background.setCornerRadius(1000);
        setBackground(background);
    }

    /** 描边宽度（px），0 为无描边 */
    public void setStrokeWidth(int strokeWidth) {
        // Changes the shared drawable in place, so the visible background updates without being
        // set again.
        background.setStroke(strokeWidth, 0xffffffff);
        invalidate();
    }
}
