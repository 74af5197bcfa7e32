package unnamed;

/**
 * The reply that the Flutter engine hands in with each method call.
 */
public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    /**
     * Answers a method name that the handler does not know.
     */
    void notImplemented();
}
