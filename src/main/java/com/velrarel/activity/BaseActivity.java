/*
 * Base for native screens. onCreate runs its steps in a fixed order: layout, view binding,
 * initTitleBar(), then init(), so bound views and the title bar are ready inside init. Subclasses
 * inherit one progress-dialog helper set and an RxManager that onDestroy clears.
 */
package com.velrarel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.velrarel.utils.RxManager;
import com.velrarel.view.CustomProgress;

import butterknife.ButterKnife;

/**
 * 原生页面基类：设置 getLayoutId() 的布局、绑定 ButterKnife，再调用 init()
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 状态栏字体颜色 */
    public enum StatusBarMode {
        LIGHT, DARK
    }

    public Context ctx;
    /**
     * One per activity; onDestroy calls clear() on it, so subscriptions added through it are tied
     * to this page's life.
     */
    public RxManager mRxManager = new RxManager();

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * The base never calls this; each subclass dispatches on requestType itself.
     */
    protected abstract void doRequest(int requestType);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initTitleBar();
        init(savedInstanceState);
    }

    /** 页面的状态栏模式，null 表示页面自行设置 */
    public StatusBarMode getStatusBarMode() {
        // Every page gets DARK unless it overrides this.
        return StatusBarMode.DARK;
    }

    protected void initTitleBar() {
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // CustomProgress.dismisss() runs before each show; the shorter overloads pass a null
        // message and cancelable true.
        CustomProgress.dismisss();
        new CustomProgress(this).show(this, message, cancelable, null);
    }

    public void hideProgressDialog() {
        CustomProgress.dismisss();
    }

    public void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service or the view is null; the view only supplies the window
        // token.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy(), so the dialog is dismissed and mRxManager cleared while
        // the activity is still being torn down.
        hideProgressDialog();
        mRxManager.clear();
        super.onDestroy();
    }
}
