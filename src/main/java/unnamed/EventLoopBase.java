/*
 * Abstract base whose subclasses name the thread their event loop runs on.
 */
package unnamed;

public abstract class EventLoopBase {
    public abstract Thread getThread();
}
