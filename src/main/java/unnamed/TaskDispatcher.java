package unnamed;

public abstract class TaskDispatcher {
    public abstract boolean isDispatchNeeded();

    public abstract void dispatch(Object context, Runnable task);

    /**
     * Resumes the frame's completion with the frame's value, through dispatch.
     */
    public void execute(Object context, SuspendContinuation frame) {
        // frame.value is read when the task runs, not at execute.
        dispatch(context, () -> frame.completion.invokeSuspend(frame.value));
    }
}
