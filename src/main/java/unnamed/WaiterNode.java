/*
 * Both volatile fields are targeted by name by FutureBase's field updaters.
 */
package unnamed;

public final class WaiterNode {
    public volatile Thread thread;
    public volatile WaiterNode next;
}
