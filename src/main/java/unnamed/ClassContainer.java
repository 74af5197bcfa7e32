/*
 * Implemented by anything that can report a Java Class through getJClass.
 */
package unnamed;

public interface ClassContainer {
    Class getJClass();
}
