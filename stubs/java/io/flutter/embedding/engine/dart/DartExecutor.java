// Stand-in for Flutter's DartExecutor (Flutter's embedding is not served here). It stands where the Dart side
// would be: events sent to it are logged and handed to a listener, and callFromDart plays a Dart call on a
// MethodChannel.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    public interface Listener {
        void onDartMessage(String line);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Listener listener;

    public DartExecutor(Listener listener) {
        this.listener = listener;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public EventChannel.EventSink eventSink(final String channel) {
        return new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                show(channel + " <- " + event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                show(channel + " <- error " + errorCode + ": " + errorMessage);
            }

            @Override
            public void endOfStream() {
                show(channel + " <- end");
            }
        };
    }

    /** Calls the app's handler on the channel as the Dart side would; the reply is logged, shown and returned. */
    public Object callFromDart(String channel, String method, Object arguments) {
        final Object[] reply = new Object[1];
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            show(channel + " -> " + method + ": no handler");
            return null;
        }
        handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
                show(channel + " " + method + " -> " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = errorCode;
                show(channel + " " + method + " -> error " + errorCode + ": " + errorMessage);
            }

            @Override
            public void notImplemented() {
                show(channel + " " + method + " -> not implemented");
            }
        });
        return reply[0];
    }

    private void show(String line) {
        Log.i("Dart", line);
        listener.onDartMessage(line);
    }
}
