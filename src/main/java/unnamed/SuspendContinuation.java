package unnamed;

/**
 * Resume frame that re-enters the state machine through the dispatcher.
 */
public final class SuspendContinuation extends CoroutineFrame {
    public TaskDispatcher flow;
    public WorkContext collector;
    public ChannelState current;
    public JobState job;
    public Object result;
    public final TaskDispatcher dispatcher;
    public Object value;
    public int label;

    public SuspendContinuation(TaskDispatcher dispatcher, CoroutineFrame completion) {
        super(completion);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object resumed) {
        this.value = resumed;
        // The sign bit marks the state machine as being resumed.
        this.label |= Integer.MIN_VALUE;
        // Resumption is done by the dispatcher, so this call always reports suspension.
        this.dispatcher.execute(null, this);
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}
