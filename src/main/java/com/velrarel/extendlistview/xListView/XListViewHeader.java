/*
 * Pull-down header whose shown height is set from outside and whose hint text and progress image
 * follow one of three states. initView inflates the header layout into a container added with zero
 * height, so the header starts hidden until setVisiableHeight grows it. setState changes the hint
 * text, shows or hides the progress image and starts its frame animation when the ready state is
 * entered.
 */
package com.velrarel.extendlistview.xListView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarel.zzonline.R;

/**
 * 描述：下拉刷新的头部
 */
public class XListViewHeader extends LinearLayout {

    /**
     * Its layout height is the header's visible height; both height methods read or write its
     * LayoutParams.
     */
    private LinearLayout mContainer;

    private ImageView mProgressIv;

    private AnimationDrawable loadingAnimation;
    //设备没有释放时的状态
    public final static int STATE_NORMAL = 0;
    //释放刷新时的状态
    public final static int STATE_READY = 1;
    //正在刷新时的状态
    public final static int STATE_REFRESHING = 2;

    /**
     * Last state applied by setState, starting at STATE_NORMAL.
     */
    private int mState = STATE_NORMAL;

    private TextView mHintTextView;

    private Animation mRotateUpAnim; //上拉动画

    private Animation mRotateDownAnim; //下拉动画

    /**
     * Length in milliseconds of each rotate animation.
     */
    private final int ROTATE_ANIM_DURATION = 180;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context){
        // Zero height keeps the header collapsed until setVisiableHeight is called.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM); //默认控件在下面

        // These lookups search this view's children, so they work only after the inflated
        // container has been added above.
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        mProgressIv = (ImageView) findViewById(R.id.xlistview_header_progressiv);
        mProgressIv.setBackgroundResource(R.drawable.loading);
        // The cast needs the loading drawable to be an animation list; any other drawable type
        // throws ClassCastException here.
        loadingAnimation = (AnimationDrawable)mProgressIv.getBackground();

        //动画 向上旋转
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true); //保存动画执行后的样子
        //动画 向下旋转
        mRotateDownAnim = new RotateAnimation(-180.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    //设置状态
    public void setState(int state){
        // A repeated state is ignored, so the hint is not reset and the animation is not started
        // again.
        if (state == mState){
            return;
        }
        // The READY case below sets the image visible again, so it is shown in READY and
        // REFRESHING and hidden in NORMAL.
        if (state == STATE_REFRESHING){
            mProgressIv.setVisibility(View.VISIBLE);
        }else {
            mProgressIv.setVisibility(View.INVISIBLE);
        }

        // A value outside the three states changes no text but is still stored in mState.
        switch (state){
            case STATE_NORMAL:
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                //设置文字
                if (mState != STATE_READY){
                    mProgressIv.setVisibility(View.VISIBLE); //动画激活
                    //启动动画
                    loadingAnimation.start();
                    mHintTextView.setText(R.string.xlistview_header_hint_ready); //设置文字
                }
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
        }
        mState = state;
    }

    //设置控件可见高度
    public void setVisiableHeight(int height){
        // Negative heights are clamped, e.g. -30 becomes 0.
        if (height < 0) height = 0; //最小不低于0
        LayoutParams layoutParams = (LayoutParams) mContainer.getLayoutParams();
        layoutParams.height = height;
        mContainer.setLayoutParams(layoutParams);
    }

    //获取控件可见高度
    public int getVisiableHeight(){
        // Returns the stored layout height, not the measured one, so it gives the last value set,
        // or 0 before any call.
        return mContainer.getLayoutParams().height;
    }
}
