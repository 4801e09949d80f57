/*
 * Opens the Flutter "flutter/splash" route and forwards native app events to Flutter through the
 * shared static Constant.eventSinks. When initialRoute is asked for the route, it first registers
 * listeners on methodChannelUtil's RxManager. Each listener maps an event tag to a fixed string
 * sent through the sink: LOGIN_SUCCESS to "login", refresh to "refreshBusinessHome", gotoMain to
 * "home:index", refreshBusinessBackground to "refreshAtlasOrVideo", refreshOrder to
 * "refreshOrder". onResume sends "onResume" the same way. Every send is skipped while the sink is
 * null, so events that arrive before Flutter has a sink are dropped, not queued.
 */
package com.velrarel.activity;

import android.os.Handler;
import android.util.Log;

import com.velrarel.zzonline.wxpay.Constant;

import io.reactivex.functions.Consumer;

public class WelcomeActivity extends BaseFlutterActivity {

    private final static String TAG = "WelcomeActivity";
    
    @Override
    public String initialRoute() {
        // Registration is a side effect of the route query, so it runs each time the base class
        // asks for the initial route.
        initEventBus();
        
        return "flutter/splash";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Constant.eventSinks != null) {
            Constant.eventSinks.success("onResume");
        }
    }

    private void initEventBus(){
        // With no RxManager, no listeners are registered and none of these native events reach
        // Flutter.
        if(methodChannelUtil.mRxManager != null) {
            // The Boolean payload is ignored; only the arrival of the tagged event matters.
            methodChannelUtil.mRxManager.on("LOGIN_SUCCESS", new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if(Constant.eventSinks == null) return;
                    Log.i(TAG, "receiver LOGIN_SUCCESS");
                    Constant.eventSinks.success("login");
                }
            });
            methodChannelUtil.mRxManager.on("refresh", new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    io.flutter.Log.d("sendMessageToFlutter", "success0");
                    if(Constant.eventSinks == null) return;
                    // A Handler built with no argument uses the calling thread's Looper, so the
                    // send runs later from that thread's message queue instead of inline.
                    Handler mainHandler = new Handler();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Constant.eventSinks.success("refreshBusinessHome");
                        }
                    });
                }
            });
            methodChannelUtil.mRxManager.on("gotoMain", new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if(Constant.eventSinks == null) return;
                    Constant.eventSinks.success("home:index");
                }
            });
            methodChannelUtil.mRxManager.on("refreshBusinessBackground", new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if(Constant.eventSinks == null) return;
                    Constant.eventSinks.success("refreshAtlasOrVideo");
                }
            });
            methodChannelUtil.mRxManager.on("refreshOrder", new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if(Constant.eventSinks == null) return;
                    Constant.eventSinks.success("refreshOrder");
                }
            });
        }
    }
}
