/*
 * Combines several roles in one holder, and its untyped fields are cast differently by each
 * method. state is read as a list of span attributes, a CompactArrayMap or an ErrorLog.
 * languageTag is read as a string or a NativeLibraryConfig. One role builds a SpannableString with
 * verbatim, locale and URL spans. Another copies and removes interleaved map entries. A static
 * helper compares sets. The remaining methods resolve a Flutter library file and log formatted
 * messages.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.File;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class SpannedTextBuilder {
    public Object state;
    public Object text;
    public Object url;
    public Object languageTag;

    public SpannedTextBuilder(CompactArrayMap map) {
        this.state = map;
    }

    public SpannableString toSpannedString() {
        // Without text no spannable is built, so null is returned.
        if (text == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString((String) text);
        if (state != null) {
            for (SpanAttribute attribute : (List<SpanAttribute>) state) {
                // Kind 0 adds a verbatim TTS span and kind 1 adds a locale span, each over the
                // attribute's own start and end. Other kinds are skipped.
                int kind = EnumOrdinals.ordinalOf(attribute.type);
                int start = attribute.start;
                if (kind == 0) {
                    spannableString.setSpan(new TtsSpan.Builder<>("android.type.verbatim").build(), start, attribute.end, 0);
                } else if (kind == 1) {
                    Locale locale = Locale.forLanguageTag(((LocaleSpanAttribute) attribute).localeTag);
                    spannableString.setSpan(new LocaleSpan(locale), start, attribute.end, 0);
                }
            }
        }
        // A non-empty url becomes one URLSpan over the whole text, from 0 to text.length().
        if (url != null && !((String) url).isEmpty()) {
            spannableString.setSpan(new URLSpan((String) url), 0, ((String) text).length(), 0);
        }
        // A non-empty language tag adds a LocaleSpan over the whole text, on top of any
        // per-attribute locale spans.
        if (languageTag != null && !((String) languageTag).isEmpty()) {
            Locale locale = Locale.forLanguageTag((String) languageTag);
            spannableString.setSpan(new LocaleSpan(locale), 0, ((String) text).length(), 0);
        }
        return spannableString;
    }

    /**
     * Works like Collection.toArray(T[]). A too-small array is replaced by a new one of the same
     * component type and exact size, and a larger one gets null just after the last copied
     * element.
     */
    public Object[] copyElements(Object[] array, int offset) {
        int size = ((CompactArrayMap) state).size;
        if (array.length < size) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int index = 0; index < size; index++) {
            array[index] = getElement(index, offset);
        }
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    public static boolean equalsSet(Set set, Object other) {
        // Follows the Set.equals contract: equal sizes and containsAll. A set that throws
        // NullPointerException or ClassCastException during the check counts as unequal.
        if (set == other) {
            return true;
        }
        if (other instanceof Set) {
            Set otherSet = (Set) other;
            try {
                if (set.size() == otherSet.size()) {
                    return set.containsAll(otherSet);
                }
                return false;
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    public Object getElement(int i, int offset) {
        // Entries are stored in pairs, so element i sits at 2*i plus offset. For example, i = 2
        // with offset 1 reads entries[5].
        return ((CompactArrayMap) state).entries[(i << 1) + offset];
    }

    public void removeAt(int i) {
        ((CompactArrayMap) state).removeAt(i);
    }

    public File getFlutterLibraryFile(Context context) {
        ((NativeLibraryConfig) languageTag).getClass();
        // mapLibraryName gives the platform file name for "flutter", such as libflutter.so on
        // Android, placed in the app's private "lib" directory.
        String libraryName = System.mapLibraryName("flutter");
        File libDirectory = context.getDir("lib", Context.MODE_PRIVATE);
        return new File(libDirectory, libraryName);
    }

    public void logFormatted(String format, Object... args) {
        // Formatting uses Locale.US, so number formatting does not depend on the device locale.
        // The message is passed on only when state is non-null.
        String message = String.format(Locale.US, format, args);
        if ((ErrorLog) state != null) {
            FlutterJNI.a(message);
        }
    }

    public SpannedTextBuilder() {
    }
}
