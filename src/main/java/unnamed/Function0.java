/*
 * Extends Function and declares no members of its own here.
 */
package unnamed;

public interface Function0 extends Function {}
