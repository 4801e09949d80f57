/*
 * Small static helpers: a null-or-empty collection check, adding common query parameters to H5
 * urls, opening the dialer and hiding the soft keyboard.
 */
package com.velrarel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Collection;

public class CommonUtils {

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** H5 地址加上公共参数：来源、版本，已登录时加 uid */
    public static String assembleURL(Context context, String url) {
        if (url == null) {
            return "";
        }
        // The separator depends on the url: "a.html" becomes "a.html?zz_source=…" and "a.html?x=1"
        // becomes "a.html?x=1&zz_source=…".
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        sb.append("zz_source=10&zz_app_version=").append(AppUtils.getAppVersionName());
        if (AppSpUtil.isLogin()) {
            // The uid parameter is added only while logged in, and it uses the encoded uid.
            sb.append("&uid=").append(AppSpUtil.getEncoderUid());
        }
        return sb.toString();
    }

    /** 打开拨号界面 */
    public static void gotoDial(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
        // permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus or the input method service is unavailable.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
