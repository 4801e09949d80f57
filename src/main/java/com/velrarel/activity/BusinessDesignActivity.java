/*
 * Opens the Flutter businessDesign route, embedding the intent's business_id extra as JSON in the
 * route.
 */
package com.velrarel.activity;

public class BusinessDesignActivity extends BaseFlutterActivity {
    @Override
    public String initialRoute() {
        return "flutter/businessDesign?{\"business_id\":\"" + getIntent().getStringExtra("business_id") + "\"}";
    }
}
