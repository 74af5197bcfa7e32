package unnamed;

import android.util.DisplayMetrics;

public final class DisplayMetricsHolder {
    /**
     * Serials start at Integer.MIN_VALUE and rise without a lock, so concurrent construction can
     * repeat a value.
     */
    public static int nextSerial = Integer.MIN_VALUE;
    public final DisplayMetrics metrics;
    public final int serial = DisplayMetricsHolder.nextSerial++;

    public DisplayMetricsHolder(DisplayMetrics metrics) {
        this.metrics = metrics;
    }
}
