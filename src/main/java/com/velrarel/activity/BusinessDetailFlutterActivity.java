/*
 * Opens the Flutter businessDetail route, embedding the intent's business_id extra as JSON in the
 * route.
 */
package com.velrarel.activity;

public class BusinessDetailFlutterActivity extends BaseFlutterActivity {
    @Override
    public String initialRoute() {
        return "flutter/businessDetail?{\"business_id\":\"" + getIntent().getStringExtra("business_id") + "\"}";
    }
}
