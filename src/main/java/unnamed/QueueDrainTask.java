/*
 * Runs queued tasks one after another on the current thread, pulling each next task from the
 * owner. A task's exception is passed to the shared handler so the loop keeps going. After 16
 * tasks, if the dispatcher says a dispatch is needed, this runnable re-dispatches itself and
 * returns, letting other work use the thread.
 */
package unnamed;

/**
 * Limits the number of iterations spent draining the queue into a single thread.
 */
public final class QueueDrainTask implements Runnable {
    public final LimitedTaskDispatcher owner;
    public Runnable task;

    public QueueDrainTask(LimitedTaskDispatcher owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        TaskDispatcher dispatcher = this.owner.dispatcher;
        int iterations = 0;
        while (true) {
            try {
                this.task.run();
            } catch (Throwable t) {
                // An exception is reported and the loop continues, so one failing task does not
                // stop the ones queued after it.
                SharedUtils.handleException(EmptyContext.INSTANCE, t);
            }
            Runnable nextTask = this.owner.pollTask();
            // Returning when the queue is empty ends the drain, and the next submit must start a
            // new one.
            if (nextTask == null) {
                return;
            }
            task = nextTask;
            // The counter keeps growing after 16, so once that point is passed, every later pass
            // checks isDispatchNeeded.
            if (++iterations >= 16 && dispatcher.isDispatchNeeded()) {
                dispatcher.dispatch(this.owner, this);
                return;
            }
        }
    }
}
