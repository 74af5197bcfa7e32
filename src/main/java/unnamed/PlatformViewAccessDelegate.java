/*
 * Attaches or detaches an accessibility bridge, and answers virtual-display and view-request
 * queries by view id.
 */
package unnamed;

public interface PlatformViewAccessDelegate {
    void attachAccessibilityBridge(io.flutter.view.AccessibilityBridge bridge);

    void detachAccessibilityBridge();

    boolean usesVirtualDisplay(int viewId);

    void onViewRequest(int viewId);
}
