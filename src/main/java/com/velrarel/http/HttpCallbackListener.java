/*
 * Callbacks keyed by requestCode: onSuccess for a success code, onError for other codes, onFailure
 * when no usable reply arrives.
 */
package com.velrarel.http;

public interface HttpCallbackListener<T> {
    /**
     * 请求成功的回调事件
     */
    public void onSuccess(int requestCode, T response, T result);

    /**
     * 请求失败的回调事件
     */
    public void onFailure(int requestCode, String message);
    /**
     * 请求错误（code非成功）的回调事件
     */
    public void onError(int requestCode,T response, String message);
}
