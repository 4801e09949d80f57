/*
 * Keeps every pushed activity on one static stack, newest on top, so callers can look one up,
 * finish it or finish all of them, and ExitApp can end the process after finishing them. Changes
 * to the stack go through synchronized methods of the single instance.
 */
package com.velrarel.utils;

import android.app.Activity;
import android.content.Context;

import com.velrarel.MainFlutterActivity;

import java.util.Stack;

/** 
 * 管理全部的Activity
 */

public class ActivityManager {
    private static final Stack<Activity> activityStack = new Stack<Activity>();

    public static ActivityManager newInstance() {
        return SingleTon.activitymanager;
    }

    /**
     * The holder class creates the instance when newInstance is first called, and class loading
     * makes that happen only once.
     */
    private static class SingleTon {
        private static final ActivityManager activitymanager = new ActivityManager();
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.push(activity);
        }
    }

    public Activity currentActivity() {
        // Throws NoSuchElementException when the stack is empty; isTopVisibleActivity checks that
        // first.
        return activityStack.lastElement();
    }

    public boolean isTopVisibleActivity(Class topActivity) {
        if (!activityStack.isEmpty() && topActivity.equals(currentActivity().getClass())) {
            return true;
        }
        return false;
    }

    /**
     * Searches from the bottom, so it returns the oldest activity of that exact class, or null.
     */
    public Activity getActivityByClass(Class aClass) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(aClass)) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void destoryActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Only the oldest match is finished; the break also ends the loop right after the stack
     * changed, which would otherwise make the iterator fail.
     */
    public synchronized void destoryActivity(Class<?> activityClass) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(activityClass)) {
                destoryActivity(activity);
                break;
            }
        }
    }

    public synchronized void destoryCurrentActivity() {
        // pop throws EmptyStackException when no activity is tracked.
        Activity activity = activityStack.pop();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public synchronized void destoryAllActivity() {
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public synchronized void destoryAllActivityNotMain() {
        Activity mActivity = null;
        for (Activity activity : activityStack) {
            // MainFlutterActivity entries survive; if there are several, only the last one seen is
            // put back on the stack.
            if (activity != null && !(activity instanceof MainFlutterActivity)) {
                activity.finish();
            } else {
                mActivity = activity;
            }
        }
        activityStack.clear();
        if(mActivity != null)
            activityStack.add(mActivity);
    }

    /**
     * 退出程序
     * @param context
     */
    public void ExitApp(Context context) {
        try {
            ActivityManager.newInstance().destoryAllActivity();
            // After finishing all activities, it asks the system to kill this package's background
            // processes, then kills its own process; any exception is only printed.
            android.app.ActivityManager activityMgr = (android.app.ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
