package ir.alvelor.hoosh_doble;

import android.media.AudioManager;
import android.media.IAudioService;
import android.os.ServiceManager;

import device.AndroidKeyStoreProvider;
import device.AudioPolicyService;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Installs the device's services that Robolectric lacks: the keystore and the audio policy
 * service (stubs/device).
 */
public final class DeviceServices {
    public static void install() {
        AndroidKeyStoreProvider.install();
        // The real audio service is fetched first so the wrapper can pass calls on to it.
        IAudioService audio = IAudioService.Stub.asInterface(ServiceManager.getService("audio"));
        // AudioManager caches its service; clearing it makes the next lookup find the wrapper
        // registered below.
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", null);
        ShadowServiceManager.addBinderService("audio", IAudioService.class, AudioPolicyService.wrap(audio));
    }

    /** AudioManager keeps the service it found across tests. */
    public static void uninstall() {
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", null);
    }
}
