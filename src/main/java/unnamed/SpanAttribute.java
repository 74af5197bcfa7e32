package unnamed;

/**
 * An attribute over the range start..end of a text.
 */
public class SpanAttribute {
    /**
     * Reordering these changes what EnumOrdinals.ordinalOf returns.
     */
    public enum Type { SPELL_OUT, LOCALE }

    public final Type type;
    public final int start;
    public final int end;

    public SpanAttribute(Type type, int start, int end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }
}
