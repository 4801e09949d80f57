/*
 * Thin front for form requests. Each getInstance call wraps the context in a new object, and
 * request hands every argument to HttpHelper's doPost.
 */
package com.velrarel.http;

import android.content.Context;
import android.view.View;

import com.velrarel.MainApplication;

import java.util.Map;

/**
 * 表单请求与公共签名参数，由 HttpHelper 完成
 */
public class HttpHelperYH {
    private final Context ctx;

    private HttpHelperYH(Context context) {
        ctx = context;
    }

    public static HttpHelperYH getInstance(Context context) {
        return new HttpHelperYH(context);
    }

    public <T> T request(int requestCode, String url, Map<String, String> params, HttpCallbackListener listener, View view_loading_bar, Class<T> genericType, boolean isArrayData) {
        return HttpHelper.getInstance(ctx).doPost(requestCode, url, params, listener, view_loading_bar, genericType, isArrayData);
    }

    /**
     * 在 params 中加入签名校验参数（及已登录用户的 uid）
     */
    public static void getParams(Map<String, String> params) {
        // The map that bean2Params builds from an empty first argument is merged into params,
        // overwriting entries with the same keys.
        params.putAll(HttpHelper.getInstance(MainApplication.getInstance()).bean2Params("", params));
    }
}
