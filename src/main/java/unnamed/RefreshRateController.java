package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

/**
 * The frame period that the engine paces itself by, and the engine it tells of rate changes.
 */
public final class RefreshRateController {
    /**
     * Starts at -1, which no actual frame period can equal.
     */
    public long refreshPeriodNanos = -1;
    public FlutterJNI nativeBridge;
}
