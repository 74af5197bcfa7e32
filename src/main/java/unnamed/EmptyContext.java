/*
 * A single-instance enum; SharedUtils.handleException takes it but never reads it.
 */
package unnamed;

public enum EmptyContext {
    INSTANCE
}
