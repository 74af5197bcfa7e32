/*
 * Returns a span type's declaration index, so SPELL_OUT gives 0 and LOCALE gives 1.
 */
package unnamed;

public final class EnumOrdinals {
    public static int ordinalOf(SpanAttribute.Type type) {
        return type.ordinal();
    }
}
