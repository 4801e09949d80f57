// Stand-in for Flutter's FlutterEngine (Flutter's embedding is not served here): runs no Dart, only holds the
// DartExecutor through which the channels talk.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor;

    public FlutterEngine(DartExecutor.Listener listener) {
        dartExecutor = new DartExecutor(listener);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
