// Stand-in for Flutter's io.flutter.Log (Flutter's embedding is not served here): logs through android.util.Log.
package io.flutter;

public final class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
