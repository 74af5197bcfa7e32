package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * Keeps the controller's frame period in step with the refresh rate of the default display.
 */
public final class RefreshRateListener implements DisplayManager.DisplayListener {
    public final RefreshRateController owner;
    public final DisplayManager displayManager;

    public RefreshRateListener(RefreshRateController owner, DisplayManager displayManager) {
        this.owner = owner;
        this.displayManager = displayManager;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        // Only the default display is tracked.
        if (displayId == Display.DEFAULT_DISPLAY) {
            float refreshRate = this.displayManager.getDisplay(Display.DEFAULT_DISPLAY).getRefreshRate();
            // Example: 60 Hz gives 16666666 ns; a rate of 0 would give an infinite period, cast to
            // Long.MAX_VALUE.
            this.owner.refreshPeriodNanos = (long) (1E09 / refreshRate);
            this.owner.nativeBridge.setRefreshRateFPS(refreshRate);
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }
}
