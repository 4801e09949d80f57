package com.velrarel.activity;

public class FlutterWebViewActivity extends BaseFlutterActivity {

    public static final String URL = "url";
    public static final String TITLE = "title";

    @Override
    public String initialRoute() {
        // The route is "flutter/webView?" followed by a JSON object. The url and title extras are
        // inserted with their backslashes and double quotes escaped.
        return "flutter/webView?"+"{\"url\":\"" + escape(getIntent().getStringExtra(URL)) + "\",\"title\":\"" + escape(getIntent().getStringExtra(TITLE)) + "\"}";
    }

    private static String escape(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
