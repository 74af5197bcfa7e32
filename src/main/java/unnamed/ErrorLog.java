/*
 * Two helpers always throw: one an IllegalStateException with the message, the other an
 * IllegalArgumentException whose message joins prefix, value and suffix, so ("n=", 5, "!") gives
 * "n=5!". report only writes one info log line.
 */
package unnamed;

import android.util.Log;

public final class ErrorLog {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void rangeError(String prefix, int value, String suffix) {
        throw new IllegalArgumentException(prefix + value + suffix);
    }

    public static void report() {
        Log.i("PlatformViewsController", "View request for a registered platform view");
    }
}
