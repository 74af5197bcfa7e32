package unnamed;

public final class StringHelpers {
    public static boolean isBlank(String text) {
        return text.isBlank();
    }

    /**
     * The part after the first delimiter, or the text itself when it has none.
     */
    public static String substringAfter(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        // "a=b=c" after "=" gives "b=c"; only the first delimiter splits.
        return index == -1 ? text : text.substring(index + delimiter.length());
    }
}
