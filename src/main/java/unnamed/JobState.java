package unnamed;

import java.util.ArrayList;

/**
 * A job with a list of child nodes; it completes with a final state and then resumes the handlers
 * waiting on it.
 */
public class JobState {
    public ListNode children;
    public boolean complete;
    public Object state;
    public final ArrayList<ResumeBase> handlers = new ArrayList<>();

    public static ListNode nextChild(ListNode node) {
        return node.next;
    }

    public Object finalizeState(ChildBlock block, Object value) {
        return value;
    }

    public void afterCompletion(Object finalState) {
        ArrayList<ResumeBase> waiting;
        // Same monitor as AtomicOps.attachHandler, so a handler is either in the copied list or
        // refused as complete.
        synchronized (this) {
            this.state = finalState;
            this.complete = true;
            waiting = new ArrayList<>(this.handlers);
            this.handlers.clear();
        }
        // Run outside the lock, so a slow handler never blocks attachHandler.
        for (ResumeBase handler : waiting) {
            handler.invoke(null);
        }
    }
}
