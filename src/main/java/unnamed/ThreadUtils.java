package unnamed;

public final class ThreadUtils {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static CaptureThread startThread(String name, Runnable runnable) {
        CaptureThread thread = new CaptureThread(name, runnable);
        thread.start();
        return thread;
    }
}
