/*
 * Opens the Flutter businessOrderManager route, embedding the intent's business_id extra as JSON
 * in the route.
 */
package com.velrarel.activity;

public class BusinessOrderManagerActivity extends BaseFlutterActivity {
    @Override
    public String initialRoute() {
        return "flutter/businessOrderManager?{\"business_id\":\"" + getIntent().getStringExtra("business_id") + "\"}";
    }
}
