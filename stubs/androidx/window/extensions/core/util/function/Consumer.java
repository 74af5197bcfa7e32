package androidx.window.extensions.core.util.function;

/**
 * Stand-in for the device's window extensions consumer type, which no registry here serves.
 */
public interface Consumer<T> {
    void accept(T value);
}
