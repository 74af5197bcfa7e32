/*
 * Extends Function and declares no members of its own here.
 */
package unnamed;

public interface Function17 extends Function {}
