package unnamed;

import android.app.Activity;

public abstract class ActivityEventDispatcher {

    /**
     * Dispatches the event to the activity's event registry, if the activity provides one.
     */
    public static void dispatch(Activity activity, LifecycleEvent event) {
        // Activities that own no registry, or return null for it, drop the event silently.
        if (activity instanceof EventRegistryOwner) {
            EventRegistry registry = ((EventRegistryOwner) activity).getEventRegistry();
            if (registry != null) {
                registry.handleEvent(event);
            }
        }
    }
}
