/*
 * Receives window-layout updates, converts each to a WindowLayoutState and passes it to every
 * registered listener. One reentrant lock guards both the latest state and the listener set. A new
 * listener is handed the latest known state, if any, before it is added, so it does not wait for
 * the next change.
 */
package unnamed;

import android.content.Context;

import androidx.window.extensions.core.util.function.Consumer;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowLayoutObserver implements LayoutConsumer, Consumer {

    public final Context context;
    public final ReentrantLock lock;
    /**
     * The LinkedHashSet keeps listeners in registration order and ignores adding the same listener
     * twice.
     */
    public final LinkedHashSet listeners;
    public WindowLayoutState layoutInfo;

    public WindowLayoutObserver(Context context) {
        this.context = context;
        this.lock = new ReentrantLock();
        this.listeners = new LinkedHashSet<>();
    }

    public final void onWindowLayoutChanged(WindowLayoutInfo windowLayoutInfo) {
        windowLayoutInfo.getClass();
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // The translated state is stored before listeners are called, so any listener added
            // later is replayed this same value.
            this.layoutInfo = LayoutInfoAdapter.translate(this.context, windowLayoutInfo);
            Iterator it = this.listeners.iterator();
            // Listeners run while the lock is held, so updates and new registrations cannot
            // interleave with a notification pass.
            while (it.hasNext()) {
                ((LayoutConsumer) it.next()).accept(this.layoutInfo);
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public final void accept(Object newLayoutInfo) {
        onWindowLayoutChanged((WindowLayoutInfo) newLayoutInfo);
    }

    public final void addListener(LayoutListener listener) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            WindowLayoutState current = this.layoutInfo;
            // A null value means no layout has arrived yet, and then the listener just waits for
            // the first change.
            if (current != null) {
                listener.accept(current);
            }
            this.listeners.add(listener);
        } finally {
            reentrantLock.unlock();
        }
    }
}
