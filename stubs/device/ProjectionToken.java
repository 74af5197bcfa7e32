package device;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the projection token that the device's screen-capture consent carries, which
 * Robolectric lacks: an IMediaProjection binder that can project audio and tells its callbacks when
 * the projection stops.
 */
public final class ProjectionToken extends Binder implements InvocationHandler {
    private final List<IMediaProjectionCallback> callbacks = new CopyOnWriteArrayList<>();
    public volatile boolean running;

    public ProjectionToken() {
        attachInterface((IInterface) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class[]{IMediaProjection.class}, this), IMediaProjection.class.getName());
    }

    /** The consent's result data, as the device's consent dialog hands it back. */
    public Intent consentData() {
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", this);
        return new Intent().putExtras(extras);
    }

    /** Ends the projection, as the user or the system does, and tells the callbacks. */
    public void stopProjection() throws RemoteException {
        running = false;
        for (IMediaProjectionCallback callback : callbacks) {
            callback.onStop();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws RemoteException {
        switch (method.getName()) {
            case "asBinder":
                return this;
            case "start":
                running = true;
                callbacks.add((IMediaProjectionCallback) args[0]);
                return null;
            case "registerCallback":
                callbacks.add((IMediaProjectionCallback) args[0]);
                return null;
            case "unregisterCallback":
                callbacks.remove(args[0]);
                return null;
            case "stop":
                stopProjection();
                return null;
            case "canProjectAudio":
            // Always true here; a device answers from the granted projection and its validity.
            case "isValid":
                return true;
            default:
                Class<?> type = method.getReturnType();
                // Any other call gives zero, false or null without acting, unlike the device
                // service.
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
    }
}
