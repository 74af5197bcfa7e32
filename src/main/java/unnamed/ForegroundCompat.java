/*
 * Holds static one-line wrappers around version-dependent platform calls. They build the
 * foreground notification and its channel, pick the sRGB color space, create locale language
 * ranges, mark a view important for autofill, and start a foreground service. The notification
 * builder and the channel share the same channel id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.ColorSpace;
import android.view.View;

import ir.alvelor.hoosh_doble.MainActivity;
import ir.alvelor.hoosh_doble.SystemAudioCaptureService;

import java.util.Locale;

/** Compatibility helper for Android-version-dependent SDK calls. */
public abstract class ForegroundCompat {

    public static Locale.LanguageRange newLanguageRange(String range) {
        return new Locale.LanguageRange(range);
    }

    public static void doNothing() {
    }

    public static Notification.Builder createForegroundNotificationBuilder(SystemAudioCaptureService service) {
        // The channel id must equal the one createNotificationChannel registers, or the
        // notification has no channel to post to.
        return new Notification.Builder(service, "hooshdoble_system_audio");
    }

    public static NotificationChannel createNotificationChannel() {
        // Low importance lets the channel show without sound. The name is a fixed literal.
        return new NotificationChannel("hooshdoble_system_audio",
                "\u062f\u0648\u0628\u0644\u0647 \u0632\u0646\u062f\u0647 \u0647\u0648\u0634 \u062f\u0648\u0628\u0644\u0647",
                NotificationManager.IMPORTANCE_LOW);
    }

    public static ColorSpace srgbColorSpace() {
        // Returns the shared named sRGB instance from ColorSpace.get.
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    /**
     * Behaves the same as newLanguageRange; both construct a Locale.LanguageRange from the given
     * string.
     */
    public static Locale.LanguageRange createLanguageRange(String range) {
        return new Locale.LanguageRange(range);
    }

    public static void noOp() {
    }

    public static void markImportantForAutofill(FlutterHostView view) {
        // Sets the view to IMPORTANT_FOR_AUTOFILL_YES so autofill services treat it as fillable.
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("\u0646\u0645\u0627\u06cc\u0634 \u0648\u0636\u0639\u06cc\u062a \u062f\u0631\u06cc\u0627\u0641\u062a \u0635\u062f\u0627\u06cc \u067e\u062e\u0634\u200c\u0634\u062f\u0647 \u0628\u0631\u0627\u06cc \u062f\u0648\u0628\u0644\u0647 \u0632\u0646\u062f\u0647");
    }

    public static void startForegroundService(MainActivity activity, Intent intent) {
        // Starts the service through the activity as a foreground-service start.
        activity.startForegroundService(intent);
    }
}
