package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names that start with the prefix; the directory is ignored and matching is
 * case-sensitive.
 */
public final class PrefixFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File file, String name) {
        return name.startsWith(this.prefix);
    }
}
