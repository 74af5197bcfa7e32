package unnamed;

/**
 * Limits the number of iterations spent draining the queue into a single thread.
 */
public final class QueueDrainTask implements Runnable {
    public final LimitedTaskDispatcher owner;
    public Runnable task;

    public QueueDrainTask(LimitedTaskDispatcher handler, Runnable start) {
        owner = handler;
        task = start;
    }

    /**
     * Each task's exception goes to handleException, so one failing task does not stop the drain.
     */
    @Override
    public final void run() {
        LimitedTaskDispatcher owner1 = this.owner;
        TaskDispatcher timeSource = owner1.dispatcher;
        int iterations = 0;
        while (true) {
            try {
                this.task.run();
            } catch (Throwable t) {
                SharedUtils.handleException(EmptyContext.INSTANCE, t);
            }
            Runnable nextTask = owner1.pollTask();
            if (nextTask == null) {
                return;
            }
            task = nextTask;
            // After 16 tasks, if the dispatcher asks for it, this runnable is re-posted and
            // returns to yield the thread; task already holds the next runnable, so nothing is
            // lost.
            if (++iterations >= 16 && timeSource.isDispatchNeeded()) {
                timeSource.dispatch(owner1, this);
                return;
            }
        }
    }
}
