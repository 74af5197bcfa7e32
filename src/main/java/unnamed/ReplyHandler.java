/*
 * Receives the reply to a key event as an untyped object.
 */
package unnamed;

public interface ReplyHandler {
    void onKeyEventReply(Object reply);
}
