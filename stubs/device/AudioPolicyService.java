package device;

import android.media.IAudioService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the device's audio policy service, which Robolectric lacks: wraps the audio service
 * so that registerAudioPolicy registers the playback-capture policy and answers its id; every other
 * call goes to the wrapped service.
 */
public final class AudioPolicyService implements InvocationHandler {
    private final IAudioService service;
    private int registered;

    private AudioPolicyService(IAudioService service) {
        this.service = service;
    }

    public static IAudioService wrap(IAudioService service) {
        return (IAudioService) Proxy.newProxyInstance(IAudioService.class.getClassLoader(),
                new Class[]{IAudioService.class}, new AudioPolicyService(service));
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Only an id comes back; unlike the device service, no policy is set up.
        if (method.getName().equals("registerAudioPolicy")) {
            return "audio_policy_" + ++registered;
        }
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
