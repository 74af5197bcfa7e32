/*
 * Extends Function only; this interface declares no methods of its own.
 */
package unnamed;

public interface Function18 extends Function {}
