/*
 * Drives the system-audio capture path under Robolectric. The path runs from the Flutter
 * startAudioCapture call, through the mic permission request (code 7902), the projection consent
 * request (code 7901), the foreground service start and the capture thread, to PCM chunks reaching
 * the Flutter event sink in order. Each test starts the activity with fake device services and a
 * scripted AudioRecord source that feeds byte arrays from a shared queue. Error tests check the
 * reported codes. Stop tests check that the thread, recorder, projection and foreground state are
 * all released.
 */
package ir.alvelor.hoosh_doble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import device.ProjectionToken;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    /**
     * Chunks the fake recorder returns, oldest first; it is locked because the capture thread
     * polls it while the test thread adds to it.
     */
    private final ArrayDeque<byte[]> pcm = new ArrayDeque<>();
    private final ProjectionToken token = new ProjectionToken();
    private MainActivity activity;
    private FlutterSide flutter;

    @Before
    public void launch() {
        // Installed before setupActivity so the fakes are in place while the activity is created;
        // restore uninstalls them.
        DeviceServices.install();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                byte[] chunk;
                synchronized (pcm) {
                    chunk = pcm.poll();
                }
                // An empty queue yields and reports zero bytes. CaptureLoop skips zero-length
                // reads and keeps looping, so the thread stays alive without sending events.
                if (chunk == null) {
                    Thread.yield();
                    return 0;
                }
                // Each queued chunk is copied whole, so it must fit the reader's buffer, at most
                // 3200 bytes with CaptureLoop.
                System.arraycopy(chunk, 0, data, offset, chunk.length);
                return chunk.length;
            }
        });
        // setupActivity drives creation through resume, so BaseActivity's method handler exists
        // before FlutterSide is built around the activity.
        activity = Robolectric.setupActivity(MainActivity.class);
        flutter = new FlutterSide(activity);
    }

    @After
    public void restore() {
        // Clears the fake source so recorders in later tests do not read this test's queue.
        ShadowAudioRecord.clearSource();
        DeviceServices.uninstall();
    }

    private Intent consentRequest() {
        // Takes the oldest activity started for result that has not yet been checked, and insists
        // it is the consent request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7901, request.requestCode);
        return request.intent;
    }

    private Intent giveConsent(int resultCode, Intent data) {
        // Delivers the consent result, then returns the service intent it led to, or null when no
        // service was started.
        shadowOf(activity).receiveResult(consentRequest(), resultCode, data);
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    private SystemAudioCaptureService startService(Intent intent) {
        ServiceController<SystemAudioCaptureService> controller = Robolectric.buildService(SystemAudioCaptureService.class, intent);
        // Passes no flags and start id 1, so onStartCommand runs right after onCreate.
        controller.create().startCommand(0, 1);
        return controller.get();
    }

    private SystemAudioCaptureService capture() {
        // With the mic already granted, no permission prompt appears, so startAudioCapture goes
        // straight to the consent request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(Boolean.TRUE, flutter.call("startAudioCapture").value);
        return startService(giveConsent(Activity.RESULT_OK, token.consentData()));
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Tries up to 500 times, 10 ms apart (about five seconds), idling the main looper each
        // time so chunks posted by CaptureLoop get delivered.
        for (int i = 0; i < 500 && flutter.events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void assertReleased(SystemAudioCaptureService service, Thread loop) throws InterruptedException {
        // join returns after five seconds even if the thread is still running, so isAlive is
        // checked next.
        loop.join(5000);
        assertFalse(loop.isAlive());
        assertFalse(service.capturing);
        assertNull(service.recorder);
        assertNull(service.projection);
        assertFalse(token.running);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void wholePathDeliversPcmInOrderAndStopReleasesEverything() throws Exception {
        assertEquals(Boolean.TRUE, flutter.call("startAudioCapture").value);
        // Without the permission, the first call requests RECORD_AUDIO before any consent request.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Grant result 0 means granted, which lets the flow go on to the consent request.
        activity.onRequestPermissionsResult(7902, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        Intent start = giveConsent(Activity.RESULT_OK, token.consentData());
        assertEquals("ir.alvelor.hoosh_doble.START_CAPTURE", start.getAction());
        assertEquals(Activity.RESULT_OK, start.getIntExtra("projection_result_code", 0));
        // Queued before the service starts, so the first reads already find data.
        synchronized (pcm) {
            pcm.addAll(Arrays.asList(new byte[]{1, 2, 3, 4}, new byte[]{5, 6}));
        }
        SystemAudioCaptureService service = startService(start);

        ShadowService shadowService = shadowOf(service);
        assertEquals(7401, shadowService.getLastForegroundNotificationId());
        assertTrue(service.capturing);
        assertEquals("HooshDobleCapture", service.captureThread.getName());
        assertTrue(token.running);
        assertEquals("hooshdoble_system_audio", shadowService.getLastForegroundNotification().getChannelId());
        assertTrue(service.getSystemService(NotificationManager.class).getNotificationChannel("hooshdoble_system_audio") != null);
        // Two events are expected: {1,2,3,4} read as 4 bytes, then {5,6} as 2, because each read
        // returns exactly one queued array.
        awaitEvents(2);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, (byte[]) flutter.events.get(0));
        assertArrayEquals(new byte[]{5, 6}, (byte[]) flutter.events.get(1));

        Thread loop = service.captureThread;
        // The stop arrives as a second start command, with start id 2 and the stop action.
        service.onStartCommand(new Intent("ir.alvelor.hoosh_doble.STOP_CAPTURE"), 0, 2);
        assertReleased(service, loop);
    }

    @Test
    public void refusedMicPermissionReportsMicPermission() {
        flutter.call("startAudioCapture");
        // Grant result -1 means denied; the error is posted to the main thread, so the looper is
        // idled before checking.
        activity.onRequestPermissionsResult(7902, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("MIC_PERMISSION"), flutter.events);
        // The first activity started for result is the permission prompt, so no consent request
        // came before the denial.
        assertEquals(7902, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void heldPermissionGoesStraightToConsent() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        flutter.call("startAudioCapture");
        assertNull(shadowOf(activity).getLastRequestedPermission());
        consentRequest();
    }

    @Test
    public void refusedOrEmptyConsentReportsCaptureDenied() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        flutter.call("startAudioCapture");
        // A cancelled consent starts no service, and neither does RESULT_OK with null data; each
        // case reports one error.
        assertNull(giveConsent(Activity.RESULT_CANCELED, token.consentData()));
        flutter.call("startAudioCapture");
        assertNull(giveConsent(Activity.RESULT_OK, null));
        shadowOf(Looper.getMainLooper()).idle();
        // Both errors are posted, so they appear only after the idle, in the order they were sent.
        assertEquals(List.of("CAPTURE_DENIED", "CAPTURE_DENIED"), flutter.events);
    }

    @Test
    public void startFailuresReportCaptureStartAndLeaveNothing() {
        // Started directly, without the activity: one intent lacks the consent extras, and the
        // other carries RESULT_OK with an empty data intent.
        Intent noConsent = new Intent(activity, SystemAudioCaptureService.class).setAction("ir.alvelor.hoosh_doble.START_CAPTURE");
        Intent noProjection = new Intent(noConsent).putExtra("projection_result_code", Activity.RESULT_OK)
                .putExtra("projection_result_data", new Intent());
        for (Intent intent : new Intent[]{noConsent, noProjection}) {
            SystemAudioCaptureService service = startService(intent);
            // Even without ever capturing, the service must leave the foreground and stop itself.
            assertTrue(shadowOf(service).isForegroundStopped());
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertNull(service.recorder);
            assertNull(service.projection);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("CAPTURE_START", "CAPTURE_START"), flutter.events);
    }

    @Test
    public void projectionStopEndsCaptureAndService() throws Exception {
        SystemAudioCaptureService service = capture();
        Thread loop = service.captureThread;
        token.stopProjection();
        // Idling runs any main-thread work caused by the projection stop before the release
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertReleased(service, loop);
        // On this path, unlike the stop action, the service must also have stopped itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stopAudioCaptureStopsTheServiceWhoseDestroyReleasesEverything() throws Exception {
        SystemAudioCaptureService service = capture();
        Thread loop = service.captureThread;
        flutter.call("stopAudioCapture");
        // stopAudioCapture only asks the application to stop the service, so the test calls
        // onDestroy itself to run the release.
        assertEquals(SystemAudioCaptureService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.onDestroy();
        assertReleased(service, loop);
    }
}
