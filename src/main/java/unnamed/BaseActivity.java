/*
 * Hands each of the six activity lifecycle callbacks to ActivityEventDispatcher, with itself and
 * the matching LifecycleEvent, after the superclass has handled the callback. The one
 * EventRegistry it owns is exposed through getEventRegistry. In onCreate it also builds the
 * NativeMethodHandler that receives method calls.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of MainActivity: creates the handler that the Flutter side's method calls reach, and hands
 * each lifecycle event to its EventRegistry.
 */
public class BaseActivity extends Activity implements EventRegistryOwner {
    public final EventRegistry eventRegistry = new EventRegistry();
    public MethodCallHandler methodCallHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the ON_CREATE dispatch, so the handler is already non-null when that first
        // event is handed on.
        this.methodCallHandler = new NativeMethodHandler(this);
        ActivityEventDispatcher.dispatch(this, LifecycleEvent.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityEventDispatcher.dispatch(this, LifecycleEvent.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityEventDispatcher.dispatch(this, LifecycleEvent.ON_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityEventDispatcher.dispatch(this, LifecycleEvent.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityEventDispatcher.dispatch(this, LifecycleEvent.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityEventDispatcher.dispatch(this, LifecycleEvent.ON_DESTROY);
    }

    @Override
    public EventRegistry getEventRegistry() {
        return this.eventRegistry;
    }
}
