package unnamed;

import java.util.ArrayDeque;

/**
 * Runs its tasks in order, one at a time, on the dispatcher it wraps: a task that comes while no
 * drain is running starts a QueueDrainTask.
 */
public final class LimitedTaskDispatcher {
    public final TaskDispatcher dispatcher;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean draining;

    public LimitedTaskDispatcher(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void dispatch(Runnable task) {
        synchronized (this.queue) {
            // While a drain runs, new tasks only queue; the running drain picks them up.
            if (this.draining) {
                this.queue.add(task);
                return;
            }
            this.draining = true;
        }
        this.dispatcher.dispatch(this, new QueueDrainTask(this, task));
    }

    /**
     * The next task, or null after marking the drain as ended.
     */
    public Runnable pollTask() {
        synchronized (this.queue) {
            Runnable next = this.queue.poll();
            // Cleared under the same lock as the empty poll, so a task added after it starts a new
            // drain.
            this.draining = next != null;
            return next;
        }
    }
}
