package io.flutter.embedding.engine;

import android.util.Log;

/**
 * Stand-in for the Flutter engine's native bridge, which no registry here serves: the engine's log
 * goes to android.util.Log, and the refresh rate it is told is kept.
 */
public class FlutterJNI {
    public float refreshRateFPS;

    public static void a(String message) {
        Log.i("flutter", message);
    }

    public void setRefreshRateFPS(float refreshRateFPS) {
        this.refreshRateFPS = refreshRateFPS;
    }
}
