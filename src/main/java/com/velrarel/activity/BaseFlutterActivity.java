/*
 * Base for Flutter screens: each subclass's initialRoute() becomes the engine's start route.
 * configureFlutterEngine wires a MethodChannelUtil and an event channel onto the engine's
 * messenger. While Dart listens, the event sink is held in the static Constant.eventSinks, which
 * every Flutter screen shares; it is set back to null on cancel.
 */
package com.velrarel.activity;

import com.velrarel.utils.MethodChannelUtil;
import com.velrarel.zzonline.wxpay.Constant;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

/**
 * Flutter 页面基类：initialRoute() 为 Flutter 的初始路由
 */
public abstract class BaseFlutterActivity extends FlutterActivity {

    public static final String EVENT_CHANNEL = "com.velrarel.zzonline/event";

    public MethodChannelUtil methodChannelUtil;

    public abstract String initialRoute();

    @Override
    public String getInitialRoute() {
        return initialRoute();
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        methodChannelUtil = new MethodChannelUtil(this);
        methodChannelUtil.register(messenger);
        new EventChannel(messenger, EVENT_CHANNEL).setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                // Only one sink is held; a listener from a later screen replaces the earlier one.
                Constant.eventSinks = events;
            }

            @Override
            public void onCancel(Object arguments) {
                Constant.eventSinks = null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (methodChannelUtil != null) {
            // Guarded because methodChannelUtil is null if configureFlutterEngine never ran;
            // clears the subscriptions held by this screen's channel helper.
            methodChannelUtil.mRxManager.clear();
        }
        super.onDestroy();
    }
}
