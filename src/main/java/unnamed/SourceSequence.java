/*
 * Wraps one iterator and returns that same iterator from every call, so its items can be walked
 * only once in total.
 */
package unnamed;

import java.util.Iterator;

/**
 * A sequence over an iterator.
 */
public final class SourceSequence implements ItemSequence {
    public final Iterator source;

    public SourceSequence(Iterator source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return this.source;
    }
}
