package unnamed;

import android.media.projection.MediaProjection;

import ir.alvelor.hoosh_doble.SystemAudioCaptureService;

/**
 * When the user or the system ends the projection, the capture and the service stop.
 */
public final class ProjectionCallback extends MediaProjection.Callback {
    public final SystemAudioCaptureService service;

    public ProjectionCallback(SystemAudioCaptureService service) {
        this.service = service;
    }

    @Override
    public void onStop() {
        // Flag 2 only: the projection has already ended.
        SystemAudioCaptureService.stopCapture(this.service, 2);
        // stopSelf comes after stopCapture, so the capture is released before the service ends.
        this.service.stopSelf();
    }
}
