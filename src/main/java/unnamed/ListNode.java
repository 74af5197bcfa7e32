package unnamed;

/**
 * A child of a job, linked to the next child.
 */
public final class ListNode {
    public final JobState childJob;
    /**
     * A null next ends the children list that JobState.nextChild walks.
     */
    public final ListNode next;

    public ListNode(JobState childJob, ListNode next) {
        this.childJob = childJob;
        this.next = next;
    }
}
