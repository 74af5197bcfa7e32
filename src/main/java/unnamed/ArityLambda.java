/*
 * Base for function objects that record their argument count, fixed at construction.
 */
package unnamed;

public abstract class ArityLambda {
    public final int arity;

    public ArityLambda(int arity) {
        this.arity = arity;
    }
}
