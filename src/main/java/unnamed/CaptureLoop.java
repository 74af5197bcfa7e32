package unnamed;

import android.media.AudioRecord;

import ir.alvelor.hoosh_doble.MainActivity;
import ir.alvelor.hoosh_doble.SystemAudioCaptureService;

import java.util.Arrays;

/**
 * Reads PCM while the service captures and hands each chunk to the capture listener on the main
 * thread.
 */
public final class CaptureLoop implements Runnable {
    public final SystemAudioCaptureService service;
    public final AudioRecord recorder;

    public CaptureLoop(SystemAudioCaptureService service, AudioRecord recorder) {
        this.service = service;
        this.recorder = recorder;
    }

    @Override
    public void run() {
        // 3200 bytes is 100 ms of 16 kHz mono 16-bit PCM.
        byte[] buffer = new byte[3200];
        // capturing is checked every pass, so clearing it ends the loop once the current read
        // returns.
        while (this.service.capturing) {
            int read = this.recorder.read(buffer, 0, buffer.length);
            if (read < 0) {
                // A recorder released by stopCapture ends the loop without a report.
                if (this.service.capturing) {
                    StatusReporter.report("CAPTURE_READ", "Reading system audio failed with code " + read + ".");
                }
                return;
            }
            if (read > 0) {
                // A fresh copy per chunk, because the next read reuses the buffer while this post
                // may still be pending.
                byte[] chunk = Arrays.copyOf(buffer, read);
                MainActivity.mainHandler.post(() -> {
                    // Read when the post runs, so a chunk arriving after the listener is cleared
                    // is dropped.
                    CaptureCallback listener = MainActivity.captureListener;
                    if (listener != null) {
                        listener.success(chunk);
                    }
                });
            }
        }
    }
}
