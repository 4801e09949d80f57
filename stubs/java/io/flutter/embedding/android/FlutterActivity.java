// Stand-in for Flutter's FlutterActivity (Flutter's embedding is not served here). No Dart runs: the screen shows
// the initial route as plain text, then each line that reaches the Dart side through the channels.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterActivity extends Activity implements DartExecutor.Listener {
    private FlutterEngine flutterEngine;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new TextView(this);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        text.setText(getInitialRoute());
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public String getInitialRoute() {
        return "/";
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public void onDartMessage(String line) {
        if (text != null) {
            text.append("\n" + line);
        }
    }
}
