/*
 * Has the same single accept method as LayoutConsumer and adds no members.
 */
package unnamed;

public interface LayoutListener extends LayoutConsumer {}
