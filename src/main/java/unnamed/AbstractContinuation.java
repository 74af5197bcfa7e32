package unnamed;

/**
 * Marker base type with no behaviour of its own.
 */
public abstract class AbstractContinuation implements CoroutineMarker {
}
