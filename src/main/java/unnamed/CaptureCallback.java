package unnamed;

/**
 * The Flutter side's event sink for the capture stream.
 */
public interface CaptureCallback {
    void success(Object event);

    /**
     * StatusReporter sends codes such as CAPTURE_READ here, always with null details.
     */
    void error(String code, String message, Object details);
}
