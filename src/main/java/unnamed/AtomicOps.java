package unnamed;

public final class AtomicOps {
    /**
     * Attaches the handler to a child not yet complete and returns it, or NOT_ATTACHED when the
     * child is complete.
     */
    public static Object attachHandler(JobState child, ResumeBase handler, int mode) {
        // Locks the same monitor as afterCompletion, so the complete test and the add cannot
        // interleave with completion.
        synchronized (child) {
            if (child.complete) {
                return AtomicStatus.NOT_ATTACHED;
            }
            child.handlers.add(handler);
            return handler;
        }
    }
}
