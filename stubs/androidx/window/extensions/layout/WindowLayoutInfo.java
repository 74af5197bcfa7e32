package androidx.window.extensions.layout;

import java.util.List;

/**
 * Stand-in for the device's window extensions layout report, which no registry here serves.
 */
public class WindowLayoutInfo {
    private final List displayFeatures;

    public WindowLayoutInfo(List displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    public List getDisplayFeatures() {
        return displayFeatures;
    }
}
