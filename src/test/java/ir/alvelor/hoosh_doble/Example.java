/*
 * Drives MainActivity end to end under Robolectric and prints each answer instead of asserting it.
 * The run first swaps in the keystore and audio service stubs, then sends plain method calls
 * through FlutterSide. It then fakes a microphone tone, grants the permission, answers the
 * screen-capture consent, and starts SystemAudioCaptureService from the intent the activity
 * queued. Finally it stops capture, destroys the service and undoes the shared static state, so
 * later tests start clean.
 */
package ir.alvelor.hoosh_doble;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import device.ProjectionToken;

import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Starts the app: launches MainActivity under Robolectric, plays the Flutter side's part and prints
 * what comes back. Run with `mvn -B test -Dtest=Example`; the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // This must run before the activity is set up, so that the audio stub is already
        // registered when the activity first asks for the service.
        DeviceServices.install();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FlutterSide flutter = new FlutterSide(activity);
        for (String method : new String[]{"getMachineId", "getAppDataDirectory"}) {
            System.out.println(method + " -> " + flutter.call(method).value);
        }
        System.out.println("writeSecret -> " + flutter.call("writeSecret", "name", "token", "value", "s3cret").value);
        System.out.println("readSecret -> " + flutter.call("readSecret", "name", "token").value);

        // System audio: the user grants the microphone and the screen-capture consent; the
        // recorder hears a 440 Hz tone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes little-endian 16-bit samples, low byte first. Stopping at i + 1 < size
                // leaves an odd trailing byte untouched.
                for (int i = 0; i + 1 < size; i += 2) {
                    // The sample index is i / 2 at 16000 samples a second, with amplitude 8000 out
                    // of 32767. For example, i = 20 is sample 10, at time 0.625 ms.
                    short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 2 / 16000.0));
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                // 16 kHz mono 16-bit is 32000 bytes a second, which is 31250 ns per byte. A
                // 3200-byte read therefore blocks for 100 ms.
                LockSupport.parkNanos(size * 31250L); // as fast as 16 kHz mono 16-bit plays
                return size;
            }
        });
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        System.out.println("startAudioCapture -> " + flutter.call("startAudioCapture").value);
        // Answers the consent activity that startAudioCapture launched, so the activity goes on to
        // start the capture service.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new ProjectionToken().consentData());
        Intent start = shadowOf(activity.getApplication()).getNextStartedService();
        SystemAudioCaptureService service = Robolectric.buildService(SystemAudioCaptureService.class, start).create().startCommand(0, 1).get();
        // Gives the capture thread real time to read chunks before the queued main-looper work is
        // drained.
        Thread.sleep(350);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("stopAudioCapture -> " + flutter.call("stopAudioCapture").value);
        service.onDestroy();
        // Events hold the PCM byte arrays pushed through captureListener. Index 0 must exist, or
        // the cast and length lookup fail.
        System.out.println("capture events: " + flutter.events.size() + " PCM chunks of " + ((byte[]) flutter.events.get(0)).length + " bytes");
        ShadowAudioRecord.clearSource();
        DeviceServices.uninstall();
    }
}
