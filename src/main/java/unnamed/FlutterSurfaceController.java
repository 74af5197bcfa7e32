/*
 * Implements the platform-view access delegate with no virtual-display path and only
 * accessibility-bridge bookkeeping. Attaching stores the bridge in a shared holder, and detaching
 * clears it. View requests are checked against the platformViews sparse array, which is keyed by
 * view id. Construction also sets up the static MethodCall.instance the first time it runs.
 */
package unnamed;

import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceControl;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.ArrayList;
import java.util.HashSet;

public final class FlutterSurfaceController implements PlatformViewAccessDelegate {
    public ViewFactoryRegistry registry;
    public EngineChannel channel;
    public FlutterHostView hostView;
    public CallbackProxy pendingCallback;
    public FlutterJNI flutterJni = null;
    public Surface surface = null;
    public SurfaceControl surfaceControl = null;
    public final HashSet activeIds = new HashSet<>();
    public final CallbackProxy callback = new CallbackProxy(21, this);
    public final AccessibilityDelegateHolder holder = new AccessibilityDelegateHolder();
    public final SparseArray platformViews = new SparseArray<>();
    public final SparseArray viewParents = new SparseArray<>();
    public final ArrayList pendingOps = new ArrayList<>();
    public final ArrayList activeOps = new ArrayList<>();

    public FlutterSurfaceController() {
        // The static instance is created once, and later controllers reuse it.
        if (MethodCall.instance == null) {
            MethodCall.instance = new MethodCall(10);
        }
    }

    @Override
    public final void detachAccessibilityBridge() {
        holder.bridge = null;
    }

    @Override
    public final boolean usesVirtualDisplay(int viewId) {
        // Returns false for every view id.
        return false;
    }

    @Override
    public final void onViewRequest(int viewId) {
        // Ids with no registered platform view are ignored. Only a registered id goes on to
        // ErrorLog.report.
        if (this.platformViews.get(viewId) == null) {
            return;
        }
        ErrorLog.report();
    }

    @Override
    public final void attachAccessibilityBridge(io.flutter.view.AccessibilityBridge bridge) {
        holder.bridge = bridge;
    }
}
