// Stand-in for Flutter's BinaryMessenger (Flutter's embedding is not served here).
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
