/*
 * Gives the CAS and lazy-write helpers of a future's shared utilities, each backed by one of five
 * field updaters passed in by the caller. Each compare-and-set retries while the field still holds
 * the expected value and gives up as soon as it holds something else. Callers decide which fields
 * each updater targets.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicHelper extends SharedUtils {
	public final AtomicReferenceFieldUpdater threadUpdater;
	public final AtomicReferenceFieldUpdater nextUpdater;
	public final AtomicReferenceFieldUpdater headUpdater;
	public final AtomicReferenceFieldUpdater listenersUpdater;
	public final AtomicReferenceFieldUpdater stateUpdater;

    @Override
    public final boolean casHead(FutureBase future, WaiterNode expect, WaiterNode update) {
        AtomicReferenceFieldUpdater updater = headUpdater;
        // A failed CAS leads to a re-read, and the loop repeats only while the field still equals
        // expect.
        while (!updater.compareAndSet(future, expect, update)) {
            if (updater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casState(FutureBase future, Object expect, Object update) {
        AtomicReferenceFieldUpdater updater = stateUpdater;
        while (!updater.compareAndSet(future, expect, update)) {
            if (updater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casListeners(FutureBase future, ListenerNode expect) {
        AtomicReferenceFieldUpdater updater = listenersUpdater;
        while (!updater.compareAndSet(future, expect, ListenerNode.TOMBSTONE)) {
            if (updater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void lazySetNext(WaiterNode node, WaiterNode next) {
        nextUpdater.lazySet(node, next);
    }

    @Override
    public final void lazySetThread(WaiterNode node, Thread newValue) {
        threadUpdater.lazySet(node, newValue);
    }

    public AtomicHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater stateUpdater) {
        super();
		this.threadUpdater = threadUpdater;
		this.nextUpdater = nextUpdater;
		this.headUpdater = headUpdater;
		this.listenersUpdater = listenersUpdater;
		this.stateUpdater = stateUpdater;
    }
}
