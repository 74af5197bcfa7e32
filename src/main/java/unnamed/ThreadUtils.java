/*
 * Gives null-safe equality through Objects.equals, and builds a named CaptureThread that is
 * started at once and returned.
 */
package unnamed;

import java.util.Objects;

public final class ThreadUtils {
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static CaptureThread startThread(String name, Runnable runnable) {
        CaptureThread thread = new CaptureThread(name, runnable);
        thread.start();
        return thread;
    }
}
