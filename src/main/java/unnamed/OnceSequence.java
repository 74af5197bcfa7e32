package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps a sequence so that it can be iterated only once.
 */
public final class OnceSequence implements ItemSequence {
    public final AtomicReference source;

    public OnceSequence(SourceSequence sequence) {
        this.source = new AtomicReference<>(sequence);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet makes the hand-off atomic, so only one caller, even across threads, gets the
        // iterator.
        ItemSequence remaining = (ItemSequence) this.source.getAndSet(null);
        if (remaining != null) {
            return remaining.iterator();
        }
        ErrorLog.fail("This sequence can be consumed only once.");
        return null;
    }
}
