/*
 * Builds the initial route flutter/OrderList with the intent's index extra embedded as a JSON
 * value.
 */
package com.velrarel.activity;

public class OrderListActivity extends BaseFlutterActivity {
    @Override
    public String initialRoute() {
        return "flutter/OrderList?{\"index\":\""+getIntent().getStringExtra("index")+"\"}";
    }
}
