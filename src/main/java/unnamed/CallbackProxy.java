/*
 * Pairs an integer kind with a target object, both fixed at construction.
 */
package unnamed;

public final class CallbackProxy {
    public final int kind;
    public final Object target;

    public CallbackProxy(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
