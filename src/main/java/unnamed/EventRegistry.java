package unnamed;

/**
 * Holds the lifecycle state that the last event moved its owner to.
 */
public final class EventRegistry {
    /**
     * Volatile so other threads see the latest state; null before any event.
     */
    public volatile String state;

    public void handleEvent(LifecycleEvent event) {
        this.state = event.state;
    }
}
