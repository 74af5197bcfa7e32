/*
 * An empty final class; NodeState.getList returns an instance of it.
 */
package unnamed;

public final class JobNodeList {}
