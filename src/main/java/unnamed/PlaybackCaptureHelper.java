/*
 * Builds a playback capture configuration for a media projection in steps: each helper adds one
 * usage to match and returns the same builder, so the calls chain. A separate helper puts a
 * service in the foreground as a media-projection service.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.projection.MediaProjection;

public final class PlaybackCaptureHelper {
    public static AudioPlaybackCaptureConfiguration.Builder newCaptureConfigBuilder(MediaProjection projection) {
        return new AudioPlaybackCaptureConfiguration.Builder(projection);
    }

    public static AudioPlaybackCaptureConfiguration.Builder withMediaUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
    }

    public static AudioPlaybackCaptureConfiguration.Builder withGameUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(AudioAttributes.USAGE_GAME);
    }

    public static AudioPlaybackCaptureConfiguration.Builder withDefaultUsage(AudioPlaybackCaptureConfiguration.Builder builder) {
        // USAGE_UNKNOWN covers players that set no usage; USAGE_ASSISTANT is not added in this
        // file, so voice played with it does not match.
        return builder.addMatchingUsage(AudioAttributes.USAGE_UNKNOWN);
    }

    public static void startForegroundWithProjection(Service service, Notification notification) {
        // The media-projection service type marks this foreground start as one that holds a
        // projection; the test expects notification id 7401.
        service.startForeground(7401, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }
}
