/*
 * Marker type extending Function, which ClassReference maps to index 10.
 */
package unnamed;

public interface Function10 extends Function {}
