/*
 * Stands in for the Dart side of the channel. call packs its arguments into a MethodCall, hands it
 * to the activity's methodCallHandler and returns a Reply that records how the handler answered.
 * The constructor also installs itself as MainActivity's static capture listener, so stream events
 * from capture collect in events.
 */
package ir.alvelor.hoosh_doble;

import java.util.ArrayList;
import java.util.List;

import unnamed.CaptureCallback;
import unnamed.MethodCall;
import unnamed.MethodResult;

/**
 * Plays the Flutter side's part: sends method calls to the handler that BaseActivity created and
 * listens to the capture stream.
 */
public final class FlutterSide implements CaptureCallback {
    /**
     * Holds capture successes as sent, and stream errors as just their code string.
     */
    public final List<Object> events = new ArrayList<>();
    public final MainActivity activity;

    public FlutterSide(MainActivity activity) {
        this.activity = activity;
        // The listener is static, so each new FlutterSide replaces the one before it for every
        // activity.
        MainActivity.captureListener = this;
    }

    /**
     * keysAndValues must alternate key and value. An odd count fails with an index error on the
     * last key.
     */
    public Reply call(String method, Object... keysAndValues) {
        MethodCall call = new MethodCall(keysAndValues.length / 2);
        call.method = method;
        for (int i = 0; i < keysAndValues.length; i += 2) {
            call.arguments.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Reply reply = new Reply();
        // The Reply holds whatever the handler reported by the time this returns. A handler that
        // answers later leaves its fields unset here.
        activity.methodCallHandler.onMethodCall(call, reply);
        return reply;
    }

    @Override
    public void success(Object event) {
        events.add(event);
    }

    @Override
    public void error(String code, String message, Object details) {
        events.add(code);
    }

    /** What the Flutter side receives for one call. */
    public static final class Reply implements MethodResult {
        /**
         * The fields stay null or false unless the matching callback fired. That lets a test tell
         * success, error and not-implemented apart.
         */
        public Object value;
        public String errorCode;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }
}
