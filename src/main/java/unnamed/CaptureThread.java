/*
 * A Thread named and given its body at construction; ThreadUtils.startThread builds and starts
 * one.
 */
package unnamed;

public final class CaptureThread extends Thread {
    public CaptureThread(String name, Runnable runnable) {
        super(runnable, name);
    }
}
