package com.velrarel.utils;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter 调用原生的方法通道
 */
public class MethodChannelUtil implements MethodChannel.MethodCallHandler {

    public static final String CHANNEL = "com.velrarel.zzonline/native";

    public RxManager mRxManager = new RxManager();
    private final Activity activity;

    public MethodChannelUtil(Activity activity) {
        this.activity = activity;
    }

    public void register(BinaryMessenger messenger) {
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            default:
                result.notImplemented();
        }
    }
}
