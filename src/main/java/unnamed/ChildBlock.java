package unnamed;

/**
 * The block of a job that is finishing.
 */
public final class ChildBlock {}
