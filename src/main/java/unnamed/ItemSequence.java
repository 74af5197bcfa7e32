/*
 * Anything that can hand out an Iterator over its items; SourceSequence implements it.
 */
package unnamed;

import java.util.Iterator;

public interface ItemSequence {
    Iterator iterator();
}
