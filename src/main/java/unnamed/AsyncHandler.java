package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

public abstract class AsyncHandler {
    private static volatile Choreographer choreographer;

    static {
        // A failure to create the handler is captured here rather than thrown, so class
        // initialization still completes.
        Object dispatcher;
        try {
            dispatcher = new HandlerDispatcher(createAsyncHandler(Looper.getMainLooper()), false);
        } catch (Throwable e) {
            dispatcher = new ResultFailure(e);
        }
    }

    public AsyncHandler() {
    }

    /**
     * Try to open an async Handler for Main thread.
     */
    public static final Handler createAsyncHandler(Looper mainLooper) {
        try {
            // API 28 and up use Handler.createAsync. Older versions try the hidden constructor
            // with async set to true, and fall back to an ordinary Handler when it is absent.
            if (Build.VERSION.SDK_INT >= 28) {
                Object handler = Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, mainLooper);
                handler.getClass();
                return (Handler) handler;
            }
            Constructor<Handler> constructor;
            try {
                constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            } catch (NoSuchMethodException missing) {
                return new Handler(mainLooper);
            }
            return constructor.newInstance(mainLooper, null, true);
        } catch (Throwable thrown) {
            // Any reflection failure is rethrown as is, without being wrapped or declared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
