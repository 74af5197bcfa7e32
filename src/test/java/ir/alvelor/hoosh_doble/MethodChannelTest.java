/*
 * Checks MainActivity's method-call handler one method at a time through FlutterSide. Each test
 * gets a fresh activity with the keystore provider installed first. The tests cover the device id,
 * the files directory, encrypted secret storage, URL opening, dub and source volume, and unknown
 * methods.
 */
package ir.alvelor.hoosh_doble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.provider.Settings;

import device.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MethodChannelTest {
    private MainActivity activity;
    private FlutterSide flutter;

    @Before
    public void launch() {
        // The provider is installed before the activity exists, the same order
        // DeviceServices.install uses.
        AndroidKeyStoreProvider.install();
        activity = Robolectric.setupActivity(MainActivity.class);
        flutter = new FlutterSide(activity);
    }

    @Test
    public void getMachineIdAnswersAndroidIdOrThePlaceholder() {
        // With no ANDROID_ID set, the handler falls back to the placeholder string.
        assertEquals("android-device", flutter.call("getMachineId").value);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", flutter.call("getMachineId").value);
    }

    @Test
    public void getAppDataDirectoryAnswersTheFilesFolder() {
        assertEquals(activity.getFilesDir().getAbsolutePath(), flutter.call("getAppDataDirectory").value);
    }

    @Test
    public void secretsComeBackAndAreStoredEncrypted() {
        // The value carries a non-ASCII character, so the encrypt and decrypt path must round-trip
        // Unicode.
        flutter.call("writeSecret", "name", "token", "value", "s3cret-\u0647");
        flutter.call("writeSecret", "name", "other", "value", "two");
        assertEquals("s3cret-\u0647", flutter.call("readSecret", "name", "token").value);
        assertEquals("two", flutter.call("readSecret", "name", "other").value);
        // Mode 0 is MODE_PRIVATE. The secret is stored under its name as the preference key.
        SharedPreferences stored = activity.getSharedPreferences("hooshdoble_secrets", 0);
        // Only the stored form is checked here, never the plaintext. The ciphertext must not
        // contain the clear value.
        assertFalse(stored.getString("token", "").contains("s3cret"));
        // A name never written reads as an empty string, not null and not an error.
        assertEquals("", flutter.call("readSecret", "name", "never-written").value);
    }

    @Test
    public void blankSecretNameWritesNothingAndReadsEmpty() {
        // A whitespace-only name is treated as blank, so the preferences file stays empty.
        flutter.call("writeSecret", "name", "  ", "value", "x");
        assertTrue(activity.getSharedPreferences("hooshdoble_secrets", 0).getAll().isEmpty());
        assertEquals("", flutter.call("readSecret", "name", "  ").value);
    }

    @Test
    public void openUrlStartsViewIntentOrAnswersOpenUrlError() {
        FlutterSide.Reply reply = flutter.call("openUrl", "url", "https://example.org/x");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/x", started.getDataString());
        assertNull(reply.errorCode);
        // Makes Robolectric's startActivity fail when no activity resolves the intent. The next
        // openUrl then has no handler and answers with the OPEN_URL error code.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("OPEN_URL", flutter.call("openUrl", "url", "https://example.org/y").errorCode);
    }

    @Test
    public void setDubVolumeClampsAndDefaults() {
        // 1.7 is above the range, so the gain clamps to 1.
        flutter.call("setDubVolume", "volume", 1.7);
        assertEquals(1f, activity.gain, 0f);
        // With no volume argument, the gain falls back to 0.92.
        flutter.call("setDubVolume");
        assertEquals(0.92f, activity.gain, 0f);
    }

    @Test
    public void setSourceVolumeScalesTheMusicStream() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // With no volume the music stream is set to 4, and with 0.5 it is set to 8, within the
        // shadow AudioManager's range.
        flutter.call("setSourceVolume");
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        flutter.call("setSourceVolume", "volume", 0.5);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // Unknown names go to notImplemented, not to error, so errorCode stays null.
        assertTrue(flutter.call("noSuchMethod").notImplemented);
    }
}
