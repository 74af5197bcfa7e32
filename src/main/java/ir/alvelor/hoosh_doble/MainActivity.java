package ir.alvelor.hoosh_doble;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import unnamed.BaseActivity;
import unnamed.CaptureCallback;
import unnamed.ForegroundCompat;
import unnamed.StatusReporter;

/**
 * Entry activity that asks for microphone permission, then for playback capture consent, and hands
 * the consent result to SystemAudioCaptureService.
 */
public final class MainActivity extends BaseActivity {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final int requestSystemCapture = 7901;
    /**
     * Shared across threads without a lock; the queue itself is thread-safe.
     */
    public static final LinkedBlockingQueue pendingQueue = new LinkedBlockingQueue<>();
    public static volatile CaptureCallback captureListener;
    public static volatile boolean running;
    public boolean awaitingMicPermission;
    public float gain = 0.92f;

    /**
     * Returns the AES key under the alias, creating it on first use so later calls reuse the same
     * key.
     */
    public static SecretKey getOrCreateSecretKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key existingKey = keyStore.getKey("hooshdoble_local_secrets", null);
        // A non-secret entry under the alias is treated as absent, so a new key is generated over
        // it.
        SecretKey secretKey = existingKey instanceof SecretKey ? (SecretKey) existingKey : null;
        if (secretKey != null) {
            return secretKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Randomized encryption means callers must let the keystore pick each GCM IV.
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("hooshdoble_local_secrets", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).setRandomizedEncryptionRequired(true).build();
        keyGenerator.init(spec);
        return keyGenerator.generateKey();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes belong to the base activity and are ignored here.
        if (requestCode != requestSystemCapture) {
            return;
        }
        // Without data the projection cannot be recreated in the service.
        if (resultCode != RESULT_OK || data == null) {
            StatusReporter.report("CAPTURE_DENIED", "System audio capture permission was not granted.");
            return;
        }
        try {
            Intent serviceIntent = new Intent(this, SystemAudioCaptureService.class);
            serviceIntent.setAction("ir.alvelor.hoosh_doble.START_CAPTURE");
            serviceIntent.putExtra("projection_result_code", resultCode);
            serviceIntent.putExtra("projection_result_data", data);
            // From API 26 a background start needs the foreground-service path, or the system can
            // reject the start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ForegroundCompat.startForegroundService(this, serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } catch (Exception error) {
            String message = error.getMessage();
            StatusReporter.report("CAPTURE_SERVICE", message != null ? message : "Could not start audio capture service.");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only acts on code 7902 while a request is outstanding, so a stray or repeated result
        // does not open the consent dialog twice.
        if (requestCode != 7902 || !this.awaitingMicPermission) {
            return;
        }
        this.awaitingMicPermission = false;
        // An empty result array means the request was cancelled.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(((MediaProjectionManager) getSystemService("media_projection")).createScreenCaptureIntent(), requestSystemCapture);
        } else {
            StatusReporter.report("MIC_PERMISSION", "Microphone permission is needed for Android playback capture.");
        }
    }

}
