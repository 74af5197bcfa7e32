package unnamed;

/**
 * A map kept as one array with each key followed by its value.
 */
public final class CompactArrayMap {
    public int size;
    public Object[] entries;

    public CompactArrayMap(Object... entries) {
        this.entries = entries;
        this.size = entries.length / 2;
    }

    /**
     * Removes entry i, key and value, and moves the later entries down.
     */
    public void removeAt(int i) {
        // With size 3 and i 1, slots 4 and 5 move to 2 and 3, then 4 and 5 become null.
        System.arraycopy(this.entries, (i + 1) * 2, this.entries, i * 2, (this.size - i - 1) * 2);
        this.size--;
        this.entries[this.size * 2] = null;
        this.entries[this.size * 2 + 1] = null;
    }
}
