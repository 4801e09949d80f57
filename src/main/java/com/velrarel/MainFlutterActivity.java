package com.velrarel;

import com.velrarel.activity.BaseFlutterActivity;

public class MainFlutterActivity extends BaseFlutterActivity {
    @Override
    public String initialRoute() {
        return "flutter/main";
    }
}
