/*
 * Empty adapter so callers override only what they need; the extra onSuccess(int, String) gets the
 * raw reply text after the typed onSuccess.
 */
package com.velrarel.http;

public class HttpCallbackListenerResult implements HttpCallbackListener {

    @Override
    public void onSuccess(int requestCode, Object response, Object result) {

    }

    public void onSuccess(int requestCode, String result) {

    }

    @Override
    public void onFailure(int requestCode, String message) {

    }

    @Override
    public void onError(int requestCode, Object response, String message) {

    }
}
