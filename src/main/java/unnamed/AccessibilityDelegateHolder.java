/*
 * Holds one Flutter accessibility bridge reference in a public, mutable field.
 */
package unnamed;

public final class AccessibilityDelegateHolder {
    public io.flutter.view.AccessibilityBridge bridge;
}
