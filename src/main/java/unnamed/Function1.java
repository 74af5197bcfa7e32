package unnamed;

/**
 * One-argument function interface: invoke takes an Object and returns an Object.
 */
public interface Function1 extends Function {
    Object invoke(Object argument);
}
