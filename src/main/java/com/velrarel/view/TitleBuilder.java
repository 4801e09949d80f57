/*
 * Fluent helper that finds a title bar inside an activity or a container view and sets up its
 * parts: the background, the left and right icons, the left and right texts, and a single-line
 * middle title. The constructors find the bar by id (title_bar by default), and instanceObjects
 * binds its child views and paints the background white, so every setter depends on that lookup
 * having succeeded. Click listeners are attached only to views that are already visible, so an
 * icon or text must be set before its listener; setTitlebar chains the calls in that order. Each
 * setter returns this for chaining.
 */
package com.velrarel.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.util.KeyboardUtils;
import com.velrarel.zzonline.R;

/**
 * 使用Builder设计模式动态设置Activity/View的标题栏
 */
public class TitleBuilder {

    /**
     * Root of the bar found by titleBarId; all child views are looked up inside it.
     */
    protected View titleView;
    protected TextView tvMiddle,tvLeft;
    private TextView tvRight;
    protected ImageView ivLeft,ivRight;
    protected RelativeLayout rlLayout;
    protected AppCompatActivity _activity;
    protected int titleBarId;

    /**
     * 须在 super.setContentView(布局ID) 之后调用这个
     */
    public TitleBuilder(AppCompatActivity activity) {
        this(activity, R.id.title_bar);
    }

    public TitleBuilder(AppCompatActivity activity, int tbId) {
        this._activity = activity;
        this.titleBarId = tbId;
        // activity.findViewById finds the bar only after the content view has been set, as the
        // constructor's doc requires.
        this.titleView = activity.findViewById(getTitleBarId());
        instanceObjects(titleView);
    }

    public TitleBuilder(View parentContainerView) {
        this(parentContainerView, R.id.title_bar);
    }

    public TitleBuilder(View parentContainerView, int tbId) {
        this.titleBarId = tbId;
        // _activity is the view's activity when it is one; else it stays null, and the back
        // listener, the default finish listener and setLeftTextColor need the activity constructor.
        if (parentContainerView.getContext() instanceof AppCompatActivity) {
            this._activity = (AppCompatActivity) parentContainerView.getContext();
        }
        this.titleView = parentContainerView.findViewById(getTitleBarId());
        instanceObjects(titleView);
    }

    /**
     * Overridable, so a subclass can supply a different bar id to both constructors.
     */
    protected int getTitleBarId() {
        return titleBarId;
    }

    protected void instanceObjects(View titleV) {

        rlLayout = titleV.findViewById(R.id.title_rlContainer);
        // Every new builder resets the bar background to white; later setBackgroundColor or
        // setBackgroundResource calls replace it.
        setBackgroundColor(titleV.getResources().getColor(R.color.white));
        tvLeft = titleV.findViewById(R.id.title_left_textview);
        tvMiddle = titleV.findViewById(R.id.title_middle_textview);
        // The middle title is limited to one line and 10 ems, with the end cut off with an
        // ellipsis.
        tvMiddle.setMaxLines(1);
        tvMiddle.setMaxEms(10);
        tvMiddle.setEllipsize(TextUtils.TruncateAt.END);

        ivLeft = titleV.findViewById(R.id.title_left);
        ivRight = titleV.findViewById(R.id.title_right);
        tvRight = titleV.findViewById(R.id.title_right_textview);

    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * RootView或Activity改变页面后，如需再给左边返回键添加返回效果, 使用此方法即可
     */
    public TitleBuilder withBackIcon() {
        return withBackIcon(R.mipmap.icon_back);
    }

    /**
     * RootView或Activity改变页面后，如需再给左边返回键添加返回效果, 使用此方法即可
     */
    public TitleBuilder withBackGrayIcon() {
        return withBackIcon(R.mipmap.icon_back);
    }

    /**
     * RootView或Activity改变页面后，如需再给左边返回键添加返回效果, 使用此方法即可
     *
     * @param leftIconResId Activity中对应的是 XXX_title_bar的ImageView(left)
     */
    public TitleBuilder withBackIcon(int leftIconResId) {

        // The icon is made visible before the listener is set, because setLeftIconListener binds
        // only visible views.
        setLeftIcon(leftIconResId).ivLeft.setVisibility(View.VISIBLE);

        if (_activity != null) {
            setLeftIconListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back press comes first, then the soft keyboard is hidden from the tapped
                    // view.
                    _activity.onBackPressed();
                    KeyboardUtils.hideSoftInput(v);
                }
            });
        }

        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Functional methods
    ///////////////////////////////////////////////////////////////////////////

    public TitleBuilder setMiddleTitleText(String titleName) {
        // A null or empty title hides the middle text completely (GONE).
        tvMiddle.setVisibility(TextUtils.isEmpty(titleName) ? View.GONE : View.VISIBLE);
        tvMiddle.setText(titleName);
        return this;
    }

    public TitleBuilder setLeftIcon(int resId) {

        // A resId of 0 or less hides the icon and leaves its image unchanged; for example,
        // setLeftIcon(0) makes it GONE.
        if (resId > 0) {
            ivLeft.setImageResource(resId);
        }
        ivLeft.setVisibility(resId <= 0 ? View.GONE : View.VISIBLE);

        return this;
    }

    public TitleBuilder setRightIcon(int resId) {
        if (resId > 0) {
            ivRight.setImageResource(resId);
        }
        ivRight.setVisibility(resId <= 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public TitleBuilder setLeftIconListener(View.OnClickListener listener) {
        // Binds only the left views that are visible at call time; a null listener clears any
        // click listener on those views.
        if (ivLeft.getVisibility() == View.VISIBLE) {
            ivLeft.setOnClickListener(listener);
        }
        if (tvLeft.getVisibility() == View.VISIBLE) {
            tvLeft.setOnClickListener(listener);
        }
        return this;
    }

    public TitleBuilder setRightIconListener(View.OnClickListener listener) {
        // Unlike the left side, a null listener is ignored here, so any earlier listener stays.
        if (listener != null && ivRight.getVisibility() == View.VISIBLE) {
            ivRight.setOnClickListener(listener);
        }
        return this;
    }

    public TitleBuilder setRightTextListener(View.OnClickListener listener) {
        if (listener != null && tvRight.getVisibility() == View.VISIBLE) {
            tvRight.setOnClickListener(listener);
        }
        return this;
    }

    public TitleBuilder setRightIconVisibility(int visibility) {
        ivRight.setVisibility(visibility);
        return this;
    }

    public TitleBuilder setLeftIconVisibility(int visibility) {
        ivLeft.setVisibility(visibility);
        return this;
    }

    /**
     * 大体(可全部/部分)改变页面的标题栏代码
     */
    public TitleBuilder setTitlebar(int leftIcon, View.OnClickListener leftIconListener, String title, int rightIcon, View.OnClickListener rightIconListener) {
        // A null left listener is replaced by one that finishes the activity.
        if (leftIconListener == null) {
            leftIconListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _activity.finish();
                }
            };
        }

        // The order matters: for example, a rightIcon of 0 hides the right icon, so
        // rightIconListener is then not attached.
        return setLeftIcon(leftIcon)
                .setLeftIconListener(leftIconListener)
                .setMiddleTitleText(title)
                .setRightIcon(rightIcon)
                .setRightIconListener(rightIconListener);
    }

    public TitleBuilder setTitlebar(int width, int height, int background) {
        // Width and height are pixel values or MATCH_PARENT/WRAP_CONTENT, and background is a
        // drawable or color resource id.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        rlLayout.setLayoutParams(layoutParams);
        rlLayout.setBackgroundResource(background);
        return this;
    }

    /**
     * 仅仅改变标题栏的中间文字，左边使用默认返回键，其他按默认值设
     */
    public TitleBuilder setTitlebar(String titleName) {
        // Uses the default back icon, a finish-on-click listener and no right icon.
        return setTitlebar(R.mipmap.icon_back, null, titleName, 0, null);
    }

    public TitleBuilder isBackgroundTransparent() {
        return setBackgroundResource(android.R.color.transparent);
    }

    public TitleBuilder setBackgroundColor(int color) {
        rlLayout.setBackgroundColor(color);
        return this;
    }

    public TitleBuilder setBackgroundResource(int resId) {
        rlLayout.setBackgroundResource(resId);
        return this;
    }

    public TitleBuilder setLeftText(String text) {
        if (TextUtils.isEmpty(text)) {
            // Empty text makes the left text INVISIBLE, so it keeps its space, unlike the middle
            // title, which becomes GONE.
            tvLeft.setVisibility(View.INVISIBLE);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(text);
        }
        return this;
    }

    public TitleBuilder setLeftTextColor(int color) {
        // Here color is a resource id resolved through the activity, so this needs a builder built
        // with an activity.
        tvLeft.setTextColor(_activity.getResources().getColor(color));
        return this;
    }

    public TitleBuilder setRightText(String text) {
        // An empty text hides the right text but keeps its space; setRightTextListener then skips
        // it.
        if (TextUtils.isEmpty(text)) {
            tvRight.setVisibility(View.INVISIBLE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(text);
        }
        return this;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public TitleBuilder setMiddleTitleTextColor(int color) {
        // Unlike setLeftTextColor, this takes a color value, not a resource id.
        tvMiddle.setTextColor(color);
        return this;
    }

}
