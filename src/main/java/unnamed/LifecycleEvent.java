package unnamed;

/**
 * The six activity events, each with the state it moves the activity to.
 */
public enum LifecycleEvent {
    ON_CREATE("created"), ON_START("started"), ON_RESUME("resumed"),
    ON_PAUSE("paused"), ON_STOP("stopped"), ON_DESTROY("destroyed");

    /**
     * The string that EventRegistry stores when this event is handled.
     */
    public final String state;

    LifecycleEvent(String state) {
        this.state = state;
    }
}
