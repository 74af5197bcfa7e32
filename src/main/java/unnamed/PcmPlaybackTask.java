package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import ir.alvelor.hoosh_doble.MainActivity;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays the queued chunks in order, then clears MainActivity.running so the next playPcm starts a
 * new thread.
 */
public final class PcmPlaybackTask implements Runnable {
    @Override
    public void run() {
        // Read once, so the loop drains the queue object current at start.
        LinkedBlockingQueue queue = MainActivity.pendingQueue;
        while (true) {
            AudioChunk chunk;
            // Polled and cleared under the monitor that playPcm tests running under.
            synchronized (queue) {
                chunk = (AudioChunk) queue.poll();
                if (chunk == null) {
                    MainActivity.running = false;
                    return;
                }
            }
            // Played outside the lock, so playPcm can queue more while a chunk sounds.
            play(chunk);
        }
    }

    /**
     * The assistant usage is not among the usages the capture matches, so the voice is not
     * captured back.
     */
    private static void play(AudioChunk chunk) {
        int minimum = AudioTrack.getMinBufferSize(chunk.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative code on bad parameters; the max with 2 keeps one
        // 16-bit sample.
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANT)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(chunk.sampleRate).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                .setBufferSizeInBytes(Math.max(minimum, 2))
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        try {
            track.setVolume(chunk.volume);
            track.play();
            // In stream mode write blocks until all bytes are queued, so stop lets the buffered
            // tail play out.
            track.write(chunk.data, 0, chunk.data.length);
            track.stop();
        } finally {
            // Released even when a call throws, so the native track is freed.
            track.release();
        }
    }
}
