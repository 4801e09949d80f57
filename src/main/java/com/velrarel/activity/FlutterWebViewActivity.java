package com.velrarel.activity;

public class FlutterWebViewActivity extends BaseFlutterActivity {

    public static final String URL = "url";
    public static final String TITLE = "title";

    @Override
    public String initialRoute() {
        // The route is "flutter/webView?" followed by a JSON object. The url and title extras are
        // inserted as they are.
        return "flutter/webView?"+"{\"url\":\"" + getIntent().getStringExtra(URL) + "\",\"title\":\"" + getIntent().getStringExtra(TITLE) + "\"}";
    }
}
