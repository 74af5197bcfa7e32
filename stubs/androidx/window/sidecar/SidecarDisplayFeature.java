package androidx.window.sidecar;

import android.graphics.Rect;

/**
 * Stand-in for the device's window sidecar display feature, which no registry here serves.
 */
public class SidecarDisplayFeature {
    private Rect rect = new Rect();

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
}
