/*
 * Single constant that AtomicOps.attachHandler returns when the child has already completed.
 */
package unnamed;

public enum AtomicStatus {
    NOT_ATTACHED
}
