/*
 * Has no fields, only one shared static TOMBSTONE instance.
 */
package unnamed;

public final class ListenerNode {
    public static final ListenerNode TOMBSTONE = new ListenerNode();
}
