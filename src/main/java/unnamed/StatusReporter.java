/*
 * Posts capture failures to the Flutter listener on the main thread. Also maps Java type names to
 * Kotlin simple names: first through a fixed switch, then through a capitalisation or prefix rule
 * checked against a list of names.
 */
package unnamed;

import ir.alvelor.hoosh_doble.MainActivity;

import java.util.Arrays;
import java.util.List;

public final class StatusReporter {
    /**
     * int and char are left out because the switch handles them before this list is consulted.
     */
    private static final List<String> PRIMITIVES = Arrays.asList("boolean", "byte", "short", "float", "long", "double");
    private static final List<String> KOTLIN_NAMES = Arrays.asList("Boolean", "Byte", "Short", "Float", "Long",
            "Double", "String", "CharSequence", "Throwable", "Cloneable", "Number", "Comparable", "Enum");

    /**
     * Sends the failure to the capture listener, when one is set, on the main thread.
     */
    public static void report(String code, String message) {
        // The listener is read inside the posted task, so a listener cleared before the task runs
        // receives nothing.
        MainActivity.mainHandler.post(() -> {
            CaptureCallback listener = MainActivity.captureListener;
            if (listener != null) {
                listener.error(code, message, null);
            }
        });
    }

    /**
     * Kotlin simple name of a primitive or java.lang type, null for any other name.
     */
    public static String kotlinSimpleName(String javaName) {
        switch (javaName) {
            case "java.lang.Object":
                return "Any";
            case "int":
            case "java.lang.Integer":
                return "Int";
            case "char":
            case "java.lang.Character":
                return "Char";
        }
        // Primitives are capitalised, "long" becoming "Long", and java.lang names lose their
        // 10-character prefix, "java.lang.String" becoming "String"; other names are left
        // unchanged.
        String name = PRIMITIVES.contains(javaName)
                ? Character.toUpperCase(javaName.charAt(0)) + javaName.substring(1)
                : javaName.startsWith("java.lang.") ? javaName.substring(10) : javaName;
        // The name is kept only if it changed and is listed: "java.lang.Thread" gives "Thread",
        // which is not listed, so the result is null; "String" alone is unchanged, so it is also
        // null.
        return !name.equals(javaName) && KOTLIN_NAMES.contains(name) ? name : null;
    }
}
