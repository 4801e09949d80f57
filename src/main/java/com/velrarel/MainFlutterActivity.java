/*
 * Opens the Flutter main route, embedding the intent's business_id extra as JSON in the route
 * string.
 */
package com.velrarel;

import com.velrarel.activity.BaseFlutterActivity;

public class MainFlutterActivity extends BaseFlutterActivity {
    @Override
    public String initialRoute() {
        return "flutter/main?{\"business_id\":\"" + getIntent().getStringExtra("business_id") + "\"}";
    }
}
