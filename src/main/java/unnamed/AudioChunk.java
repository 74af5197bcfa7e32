package unnamed;

/**
 * One queued piece of dub voice: 16-bit mono PCM at its rate and volume.
 */
public final class AudioChunk {
    public final byte[] data;
    public final int sampleRate;
    /**
     * Passed to AudioTrack.setVolume before this chunk's bytes are written.
     */
    public final float volume;

    public AudioChunk(byte[] data, int sampleRate, float volume) {
        this.data = data;
        this.sampleRate = sampleRate;
        this.volume = volume;
    }
}
