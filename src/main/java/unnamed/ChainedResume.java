package unnamed;

/**
 * Walks a job's children in turn, waiting on each, then finalizes the job with the stored value.
 */
public final class ChainedResume extends ResumeBase {
    public final JobState job;
    public final ChildBlock block;
    public final ListNode node;
    public final Object value;

    public ChainedResume(JobState jobState, ChildBlock childBlock, ListNode listNode, Object value) {
        this.job = jobState;
        this.block = childBlock;
        this.node = listNode;
        this.value = value;
    }

    @Override
    public final Object invoke(Object cause) {
        dispatchNext((Throwable) cause);
        return UnitValue.INSTANCE;
    }

    @Override
    public final void dispatchNext(Throwable cause) {
        // Starts after the current node, so the child already waited on is not waited on again.
        ListNode next = JobState.nextChild(this.node);
        JobState jobState = this.job;
        ChildBlock childBlock = this.block;
        Object pending = this.value;
        if (next != null) {
            do {
                // A child that accepts the handler finishes the job later; otherwise try the next one.
                if (AtomicOps.attachHandler(next.childJob, new ChainedResume(jobState, childBlock, next, pending), 1) != AtomicStatus.NOT_ATTACHED) {
                    return;
                }
                next = JobState.nextChild(next);
            } while (next != null);
        }
        // Reached only when no later child accepted a handler, meaning all children are done.
        jobState.afterCompletion(jobState.finalizeState(childBlock, pending));
    }
}
