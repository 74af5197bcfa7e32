/*
 * BaseActivity implements this to expose the EventRegistry that records its lifecycle state.
 */
package unnamed;

public interface EventRegistryOwner {
    EventRegistry getEventRegistry();
}
