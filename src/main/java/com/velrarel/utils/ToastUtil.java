/*
 * Shows short toasts with the application context from any thread, skipping null or empty
 * messages.
 */
package com.velrarel.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrarel.MainApplication;

public class ToastUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 可在任意线程调用，在主线程显示 */
    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread the call is re-posted to the main looper and runs its checks
            // again there.
            mainHandler.post(() -> showToast(msg));
        }
    }
}
