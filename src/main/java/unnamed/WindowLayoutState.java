package unnamed;

import java.util.List;

/**
 * A window layout as the app's listeners see it: its display features.
 */
public final class WindowLayoutState {
    /**
     * A raw List; LayoutInfoAdapter fills it with a fresh copy of the features.
     */
    public final List displayFeatures;

    public WindowLayoutState(List displayFeatures) {
        this.displayFeatures = displayFeatures;
    }
}
