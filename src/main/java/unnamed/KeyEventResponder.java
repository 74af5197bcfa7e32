/*
 * Receives a single boolean through onHandled and declares nothing else.
 */
package unnamed;

public interface KeyEventResponder {
    void onHandled(boolean handled);
}
