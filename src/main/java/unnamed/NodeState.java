/*
 * Exposes a JobNodeList and whether the node is active; both methods are abstract here.
 */
package unnamed;

public interface NodeState {
    JobNodeList getList();

    boolean isActive();
}
