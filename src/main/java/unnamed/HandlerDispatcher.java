package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts what it dispatches to its Handler; immediate means no dispatch is needed on the Handler's
 * own thread.
 */
public final class HandlerDispatcher extends TaskDispatcher {
    public final Handler handler;
    public final boolean immediate;

    public HandlerDispatcher(Handler handler, boolean immediate) {
        this.handler = handler;
        this.immediate = immediate;
    }

    @Override
    public boolean isDispatchNeeded() {
        // A dispatch is needed unless immediate is set and the caller is already on the handler's
        // looper.
        return !this.immediate || Looper.myLooper() != this.handler.getLooper();
    }

    @Override
    public void dispatch(Object context, Runnable task) {
        this.handler.post(task);
    }
}
