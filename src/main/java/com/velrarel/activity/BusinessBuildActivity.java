/*
 * Opens the Flutter businessBuild route, embedding the intent's business_id extra as JSON in the
 * route.
 */
package com.velrarel.activity;

public class BusinessBuildActivity extends BaseFlutterActivity {
    @Override
    public String initialRoute() {
        return "flutter/businessBuild?{\"business_id\":\"" + getIntent().getStringExtra("business_id") + "\"}";
    }
}
