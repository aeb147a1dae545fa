/*
 * Accepts a path only when it names an existing directory; regular files and missing paths are
 * rejected.
 */
package app.cache.state;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        return file.isDirectory();
    }
}
