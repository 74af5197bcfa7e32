package unnamed;

import java.lang.invoke.MethodType;

/**
 * Static helpers, and the compare-and-swap operations that AtomicHelper gives FutureBase.
 */
public abstract class SharedUtils {
    public abstract boolean casHead(FutureBase future, WaiterNode expect, WaiterNode update);

    public abstract boolean casState(FutureBase future, Object expect, Object update);

    public abstract boolean casListeners(FutureBase future, ListenerNode expect);

    public abstract void lazySetNext(WaiterNode node, WaiterNode next);

    public abstract void lazySetThread(WaiterNode node, Thread newValue);

    public static float clampUnit(float value) {
        // 0.5 stays, -1 gives 0, 2 gives 1; NaN gives NaN.
        return Math.max(0f, Math.min(1f, value));
    }

    /**
     * The reference's class with a primitive boxed, so int and Integer compare equal.
     */
    public static Class boxedClass(ClassReference reference) {
        // int maps to Integer and void to Void; reference types pass unchanged.
        return MethodType.methodType(reference.getJClass()).wrap().returnType();
    }

    /**
     * Hands the throwable to the current thread's uncaught-exception handler.
     */
    public static void handleException(EmptyContext context, Throwable throwable) {
        Thread thread = Thread.currentThread();
        // A thread with no handler of its own returns its thread group, which then handles the
        // throwable.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
    }
}
