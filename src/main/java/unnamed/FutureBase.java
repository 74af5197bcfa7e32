/*
 * Keeps a future's waiter list head, result state and listener list in volatile fields, with one
 * static helper built over them.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A future's waiters, state and listeners, changed through the AtomicHelper over these fields.
 */
public class FutureBase {
    /**
     * Each updater names an exact volatile field and its type; renaming or retyping one makes
     * newUpdater throw during class initialisation.
     */
    public static final SharedUtils ATOMIC_HELPER = new AtomicHelper(
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, Thread.class, "thread"),
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, WaiterNode.class, "next"),
            AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, WaiterNode.class, "head"),
            AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, ListenerNode.class, "listeners"),
            AtomicReferenceFieldUpdater.newUpdater(FutureBase.class, Object.class, "state"));
    public volatile WaiterNode head;
    public volatile Object state;
    public volatile ListenerNode listeners;
}
