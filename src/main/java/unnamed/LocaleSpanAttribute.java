/*
 * A span attribute of type LOCALE over start..end that carries a locale tag string.
 */
package unnamed;

public final class LocaleSpanAttribute extends SpanAttribute {
    public final String localeTag;

    public LocaleSpanAttribute(int start, int end, String localeTag) {
        super(Type.LOCALE, start, end);
        this.localeTag = localeTag;
    }
}
