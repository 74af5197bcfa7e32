/*
 * Extends Function and adds no members of its own here.
 */
package unnamed;

public interface Function19 extends Function {}
