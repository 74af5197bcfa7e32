package unnamed;

import java.util.HashMap;

/**
 * A method call from the Flutter side: its name and its arguments by key.
 */
public final class MethodCall {
    public static MethodCall instance;
    public Object method;
    public final HashMap arguments;

    public MethodCall(int capacity) {
        // Capacity only sizes the map initially; more arguments still fit.
        this.arguments = new HashMap<>(capacity);
    }

    /**
     * The value of the key in the call's arguments, null when absent.
     */
    public Object argument(String key) {
        return this.arguments.get(key);
    }
}
