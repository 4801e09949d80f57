/*
 * Application-wide activity lifecycle callbacks, installed once through init. Every created
 * activity is pushed to ActivityManager and every destroyed one is removed from it. Created
 * activities outside a fixed exclusion list get their status bar and navigation bar styled through
 * ImmersionBar and BarUtils. mCount counts onActivityStarted calls, and a listener for foreground
 * and background switches can be stored.
 */
package com.velrarel.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.velrarel.MainFlutterActivity;
import com.velrarel.activity.BaseActivity;
import com.velrarel.activity.BusinessBuildActivity;
import com.velrarel.activity.BusinessDesignActivity;
import com.velrarel.activity.BusinessDetailFlutterActivity;
import com.velrarel.activity.BusinessOrderManagerActivity;
import com.velrarel.activity.CircleHomeActivity;
import com.velrarel.activity.FlutterWebViewActivity;
import com.velrarel.activity.LoginFlutterActivity;
import com.velrarel.activity.OrderListActivity;
import com.velrarel.activity.VideoPlayerListActivity;
import com.velrarel.activity.WelcomeActivity;
import com.velrarel.zzonline.R;

/**
 * Activity 生命周期回调：维护 Activity 栈并统一设置沉浸式状态栏
 */
public class BaseTaskSwitch implements Application.ActivityLifecycleCallbacks {

    private static BaseTaskSwitch mBaseLifecycle;
    private BaseTaskSwitch.OnTaskSwitchListener mOnTaskSwitchListener;
    public int mCount = 0;

    private BaseTaskSwitch() {
    }

    /**
     * Registers only on the first call. Later calls return the same instance without registering
     * again, so one instance is registered at a time until unregister runs.
     */
    public static BaseTaskSwitch init(Application application) {
        if (mBaseLifecycle == null) {
            mBaseLifecycle = new BaseTaskSwitch();
            application.registerActivityLifecycleCallbacks(mBaseLifecycle);
        }
        return mBaseLifecycle;
    }

    /**
     * mBaseLifecycle is dropped, so a later init registers a new one.
     */
    public static void unregister(Application application) {
        if (null != mBaseLifecycle) {
            application.unregisterActivityLifecycleCallbacks(mBaseLifecycle);
            mBaseLifecycle = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Pushing happens before the exclusion check, so the activities that style their own bars
        // are still tracked.
        ActivityManager.newInstance().pushActivity(activity);
        // 以下页面自行处理沉浸式状态栏，这里不做设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !(activity instanceof MainFlutterActivity)
                && !(activity instanceof FlutterWebViewActivity) && !(activity instanceof CircleHomeActivity)
                && !(activity instanceof BusinessBuildActivity) && !(activity instanceof VideoPlayerListActivity)
                && !(activity instanceof OrderListActivity) && !(activity instanceof LoginFlutterActivity)
                && !(activity instanceof WelcomeActivity) && !(activity instanceof BusinessDesignActivity)
                && !(activity instanceof BusinessDetailFlutterActivity) && !(activity instanceof BusinessOrderManagerActivity)) {

            // On API 19 and 20 the status bar gets no color, so it is made transparent with dark
            // icons. fitsSystemWindows keeps the content from sliding under it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ImmersionBar.with(activity).fitsSystemWindows(true).
                        transparentStatusBar().statusBarDarkFont(true).init();
            }

            // From API 21 the status bar is white with dark icons, and the next block paints the
            // navigation bar black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ImmersionBar.with(activity).statusBarColor(R.color.white).statusBarDarkFont(true)
                        .fitsSystemWindows(true).init();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BarUtils.setNavBarColor(activity, Color.BLACK);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counts each start of any activity since this instance was created.
        ++mCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }


    public void setOnTaskSwitchListener(BaseTaskSwitch.OnTaskSwitchListener onTaskSwitchListener) {
        mOnTaskSwitchListener = onTaskSwitchListener;
    }


    /**
     * Callback pair for the app moving to the foreground or background, stored through
     * setOnTaskSwitchListener.
     */
    public interface OnTaskSwitchListener {
        void onTaskSwitchToForeground();

        void onTaskSwitchToBackground();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the activity that onActivityCreated pushed, keeping the ActivityManager stack in
        // step with live activities.
        ActivityManager.newInstance().destoryActivity(activity);
        if (activity instanceof BaseActivity) {
        }
    }
}
