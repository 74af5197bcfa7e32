/*
 * A continuation frame that keeps a link to the frame it completes; subclasses resume it through
 * invokeSuspend.
 */
package unnamed;

public abstract class CoroutineFrame extends AbstractContinuation {
    public final CoroutineFrame completion;

    public CoroutineFrame(CoroutineFrame completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
