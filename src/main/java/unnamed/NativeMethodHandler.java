/*
 * Handles two kinds of platform-channel traffic, and the type of target depends on which one is
 * used. For key-event replies, target is another handler whose own target is a KeyEventResponder.
 * For method calls, target is the MainActivity. Method calls cover device id, file paths,
 * encrypted secrets in private preferences, opening links, starting and stopping system audio
 * capture, queueing PCM playback, and volume control. PCM chunks go to MainActivity.pendingQueue,
 * and the static running flag ensures one playback thread is started to drain them. Every branch
 * replies through the result, except when the media stream reports a negative maximum volume.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import ir.alvelor.hoosh_doble.MainActivity;
import ir.alvelor.hoosh_doble.SystemAudioCaptureService;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeMethodHandler implements ReplyHandler, MethodCallHandler {
    public final Object target;

    public NativeMethodHandler(Object target) {
        this.target = target;
    }

    @Override
    public void onKeyEventReply(Object reply) {
        // The unwrap goes two levels, through this handler's target and then that handler's
        // target, to reach the responder.
        NativeMethodHandler owner = (NativeMethodHandler) this.target;
        boolean handled = false;
        // A null reply or an unreadable JSON field both count as not handled, so the responder is
        // always told something.
        if (reply != null) {
            try {
                handled = ((JSONObject) reply).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventResponder) owner.target).onHandled(handled);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        Double sourceVolume;
        Double volume;
        MainActivity activity = (MainActivity) this.target;
        CaptureCallback captureListener = MainActivity.captureListener;
        switch ((String) call.method) {
            case "getMachineId":
                // If the secure setting has no value, the fixed fallback id "android-device" is
                // returned.
                String androidId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
                result.success(androidId != null ? androidId : "android-device");
                return;
            case "getAppDataDirectory":
                result.success(activity.getFilesDir().getAbsolutePath());
                return;
            case "readSecret":
                // A missing name becomes empty and is then treated as blank, which skips the
                // lookup and returns an empty string.
                String readName = (String) call.argument("name");
                if (readName == null) {
                    readName = "";
                }
                String secret = "";
                // Any failure, such as a bad Base64 value, the wrong key or a failed tag check,
                // also gives an empty string rather than an error.
                if (!StringHelpers.isBlank(readName)) {
                    try {
                        String stored = activity.getSharedPreferences("hooshdoble_secrets", Context.MODE_PRIVATE).getString(readName, null);
                        if (stored != null) {
                            // The flag must match the one writeSecret encodes with.
                            byte[] decoded = Base64.decode(stored, Base64.NO_WRAP);
                            Cipher decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
                            // The first 12 bytes are the IV and the tag is 128 bits; this layout
                            // must match what writeSecret stores.
                            decryptCipher.init(Cipher.DECRYPT_MODE, MainActivity.getOrCreateSecretKey(), new GCMParameterSpec(128, Arrays.copyOfRange(decoded, 0, 12)));
                            // Everything after the 12-byte IV, including the GCM tag, goes to
                            // doFinal, which checks the tag.
                            byte[] cipherText = Arrays.copyOfRange(decoded, 12, decoded.length);
                            byte[] plainBytes = decryptCipher.doFinal(cipherText);
                            secret = new String(plainBytes, TextEncoding.CHARSET);
                        }
                    } catch (Exception e) {
                        secret = "";
                    }
                }
                result.success(secret);
                return;
            case "writeSecret":
                // Blank names skip the write, and a missing value is stored as an empty string.
                String writeName = (String) call.argument("name");
                if (writeName == null) {
                    writeName = "";
                }
                String value = (String) call.argument("value");
                if (value == null) {
                    value = "";
                }
                if (!StringHelpers.isBlank(writeName)) {
                    try {
                        Cipher encryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
                        // The provider picks a fresh IV on each init; getIV reads it back.
                        encryptCipher.init(Cipher.ENCRYPT_MODE, MainActivity.getOrCreateSecretKey());
                        byte[] bytes = value.getBytes(TextEncoding.CHARSET);
                        byte[] encrypted = encryptCipher.doFinal(bytes);
                        byte[] iv = encryptCipher.getIV();
                        // Stored layout: IV followed by the ciphertext
                        byte[] combined = Arrays.copyOf(iv, iv.length + encrypted.length);
                        System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);
                        activity.getSharedPreferences("hooshdoble_secrets", Context.MODE_PRIVATE).edit().putString(writeName, Base64.encodeToString(combined, Base64.NO_WRAP)).apply();
                    } catch (Exception e) {
                    }
                }
                // The caller gets success(null) whether the write happened or was skipped.
                result.success(null);
                return;
            case "openUrl":
                String link = (String) call.argument("url");
                if (link == null) {
                    // A missing url falls back to a fixed address rather than failing.
                    link = "https://app.example/";
                }
                try {
                    // A failure to start the VIEW intent, for example when no app handles it, is
                    // sent back as an OPEN_URL error.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                    result.success(null);
                    return;
                } catch (Exception e) {
                    result.error("OPEN_URL", e.getMessage(), null);
                    return;
                }
            case "startAudioCapture":
                // Only one of three paths runs. Below API 29 a status report is sent. Without
                // RECORD_AUDIO a permission request with code 7902 is made and flagged on the
                // activity. Otherwise the screen-capture consent screen opens with code 7901.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    StatusReporter.report("ANDROID_VERSION", "System playback capture requires Android 10 or newer.");
                } else if (activity.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    activity.awaitingMicPermission = true;
                    activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 7902);
                } else {
                    activity.startActivityForResult(((MediaProjectionManager) activity.getSystemService("media_projection")).createScreenCaptureIntent(), 7901);
                }
                // TRUE here only means the request was handled. The capture outcome arrives later
                // through the activity's permission and result callbacks.
                result.success(Boolean.TRUE);
                return;
            case "stopAudioCapture":
                activity.stopService(new Intent(activity, SystemAudioCaptureService.class));
                // Clearing the queue drops PCM chunks not yet played, so no audio plays after
                // capture stops.
                MainActivity.pendingQueue.clear();
                result.success(null);
                return;
            case "playPcm":
                byte[] pcmData = (byte[]) call.argument("data");
                Integer sampleRateArg = (Integer) call.argument("sampleRate");
                // The defaults are 24000 Hz when sampleRate is missing and the activity's gain
                // when volume is missing. The volume is clamped either way.
                int sampleRate = sampleRateArg != null ? sampleRateArg.intValue() : 24000;
                volume = (Double) call.argument("volume");
                float playbackVolume = SharedUtils.clampUnit((float) (volume != null ? volume.doubleValue() : activity.gain));
                if (pcmData == null) {
                    result.error("NO_AUDIO", "Audio data was empty", null);
                    return;
                }
                // Empty data or a sample rate of zero or less is skipped without an error but
                // still answered with success.
                if (pcmData.length != 0 && sampleRate > 0) {
                    LinkedBlockingQueue queue = MainActivity.pendingQueue;
                    queue.offer(new AudioChunk(pcmData, sampleRate, SharedUtils.clampUnit(playbackVolume)));
                    // Checking and setting running under the queue's monitor means two concurrent
                    // calls start at most one playback thread.
                    synchronized (queue) {
                        if (!MainActivity.running) {
                            MainActivity.running = true;
                            ThreadUtils.startThread("HooshDobleVoice", new PcmPlaybackTask());
                        }
                    }
                }
                result.success(null);
                return;
            case "setDubVolume":
                volume = (Double) call.argument("volume");
                // Stores the dub gain, using 0.92 when no volume is given, and playPcm later uses
                // it as its default volume.
                activity.gain = SharedUtils.clampUnit((float) (volume != null ? volume.doubleValue() : 0.92d));
                result.success(null);
                return;
            case "setSourceVolume":
                sourceVolume = (Double) call.argument("volume");
                // The source level defaults to 0.24 and is clamped before being scaled to the
                // stream's step range.
                float level = SharedUtils.clampUnit((float) (sourceVolume != null ? sourceVolume.doubleValue() : 0.24d));
                AudioManager audioManager = (AudioManager) activity.getSystemService("audio");
                // Example: maximum 15 at level 0.24 gives 3.6, which rounds to 4.
                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float scaled = streamMaxVolume * level;
                // NaN is rejected before rounding. Math.round would turn NaN into 0 and hide the
                // bad input.
                if (Float.isNaN(scaled)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                int rounded = Math.round(scaled);
                if (streamMaxVolume < 0) {
                    ErrorLog.rangeError("Cannot coerce value to an empty range: maximum ", streamMaxVolume, " is less than minimum 0.");
                    return;
                }
                // The rounded step is clamped to the range 0 to streamMaxVolume, so a maximum of
                // 15 keeps the level within 0..15.
                int streamVolume = rounded < 0 ? 0 : Math.min(rounded, streamMaxVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
                result.success(null);
                return;
            // Any method name not listed is answered with notImplemented.
            default:
                result.notImplemented();
                return;
        }
    }
}
