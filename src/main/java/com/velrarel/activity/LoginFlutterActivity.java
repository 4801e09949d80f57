/*
 * Opens the Flutter login route. A non-empty from_channel extra is appended as a JSON query, so
 * "abc" gives flutter/login?{"from_channel":"abc"}. When the screen stops, it posts LOGIN_SUCCESS
 * = true through the method channel's RxManager, if one exists.
 */
package com.velrarel.activity;

import android.util.Log;

public class LoginFlutterActivity extends BaseFlutterActivity {

    private static final String TAG = "LoginFlutterActivity";

    @Override
    public String initialRoute() {
        String channel = getIntent().getStringExtra("from_channel");
        if (channel != null && !channel.equals("")) {
            return "flutter/login?{\"from_channel\":\"" + channel + "\"}";
        }
        return "flutter/login";
    }

    @Override
    protected void onStop() {
        if(methodChannelUtil.mRxManager!=null){
            Log.i(TAG, "send LOGIN_SUCCESS");
            methodChannelUtil.mRxManager.post("LOGIN_SUCCESS", true);
        }
        super.onStop();

    }
}
