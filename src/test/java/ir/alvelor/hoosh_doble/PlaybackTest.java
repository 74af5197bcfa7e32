/*
 * Checks that playPcm calls reach an AudioTrack in the order made. Each write is checked at its
 * own sample rate and volume, or the defaults when those are omitted, always with the assistant
 * usage. A Robolectric data listener records every write. awaitPlayed waits until the expected
 * writes have arrived and MainActivity reports playback has stopped, so a test can also check that
 * playback restarts after the queue drains.
 */
package ir.alvelor.hoosh_doble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioAttributes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /** Bytes, sample rate, volume and usage of each write that reaches an AudioTrack. */
    private final List<Object[]> played = new CopyOnWriteArrayList<>();
    /**
     * The shadow does not expose the track volume, so the track's own mLeftVolume field is read by
     * reflection.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, bytes, format) -> played.add(new Object[]{
            bytes, format.getSampleRate(), ReflectionHelpers.getField(track, "mLeftVolume"), track.getAudioAttributes().getUsage()});
    private FlutterSide flutter;

    @Before
    public void launch() {
        // Shadow listeners are static. The listener is added before the activity exists so no
        // write is missed, and it is removed in @After so it does not leak into later tests.
        ShadowAudioTrack.addAudioDataListener(listener);
        flutter = new FlutterSide(Robolectric.setupActivity(MainActivity.class));
    }

    @After
    public void removeListener() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    private void awaitPlayed(int count) throws InterruptedException {
        // Polls for up to 500 × 10 ms, which is 5 s, until the count is reached and the playback
        // flag has dropped.
        for (int i = 0; i < 500 && (played.size() < count || MainActivity.running); i++) {
            Thread.sleep(10);
        }
        // An exact count is asserted, so extra writes fail the test as surely as missing ones.
        assertEquals(count, played.size());
        assertFalse(MainActivity.running);
    }

    private void assertPlayed(int index, byte[] bytes, int sampleRate, float volume) {
        Object[] write = played.get(index);
        assertArrayEquals(bytes, (byte[]) write[0]);
        assertEquals(sampleRate, write[1]);
        assertEquals(volume, (float) write[2], 1e-6f);
        assertEquals(AudioAttributes.USAGE_ASSISTANT, write[3]);
    }

    @Test
    public void callsPlayInOrderAtTheirRateAndVolumeAndPlayAgainAfterDraining() throws Exception {
        // This dub volume becomes the default for later calls that pass no volume.
        flutter.call("setDubVolume", "volume", 0.4);
        flutter.call("playPcm", "data", new byte[]{1, 0, 2, 0}, "sampleRate", 16000, "volume", 0.5);
        flutter.call("playPcm", "data", new byte[]{3, 0});
        awaitPlayed(2);
        assertPlayed(0, new byte[]{1, 0, 2, 0}, 16000, 0.5f);
        // The second call named no rate or volume, so it plays at 24000 Hz and the dub volume of
        // 0.4.
        assertPlayed(1, new byte[]{3, 0}, 24000, 0.4f);

        // Sent after playback stopped, so it must start a new run. The volume 3.0 clamps to 1.
        flutter.call("playPcm", "data", new byte[]{4, 0}, "volume", 3.0);
        awaitPlayed(3);
        assertPlayed(2, new byte[]{4, 0}, 24000, 1f);
    }

    @Test
    public void missingDataAnswersNoAudioAndEmptyDataPlaysNothing() throws Exception {
        // Leaving out data entirely is an error. The empty array and the zero rate below are
        // accepted silently.
        assertEquals("NO_AUDIO", flutter.call("playPcm", "sampleRate", 16000).errorCode);
        FlutterSide.Reply empty = flutter.call("playPcm", "data", new byte[0]);
        FlutterSide.Reply noRate = flutter.call("playPcm", "data", new byte[]{1, 0}, "sampleRate", 0);
        assertNull(empty.errorCode);
        assertNull(noRate.errorCode);
        // Neither accepted call queues anything or starts playback.
        assertTrue(MainActivity.pendingQueue.isEmpty());
        assertFalse(MainActivity.running);
    }
}
