package unnamed;

/**
 * Marker of the function interfaces Function0 to Function22.
 */
public interface Function {}
