/*
 * Base for providers that map a reader rule to a file and report that file's version as its
 * last-modified time and length joined by an underscore. Subclasses supply fileFor, and getVersion
 * delegates to the static computeVersion, which rethrows any failure unchecked, including a
 * missing file.
 */
package io.bidmachine.analytics.internal.fileversion;

import io.bidmachine.analytics.ReaderConfig;
import io.bidmachine.analytics.internal.reader.FileSourceBase;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.q40;

public abstract class FileVersionProvider extends FileSourceBase {

    // Version is built from the file's modification time and size.
    public static Object computeVersion(FileVersionProvider provider, ReaderConfig.Rule rule, q40 continuation) {
        try {
            File file = provider.fileFor(rule);

            // Without this check a missing file would yield "0_0", because File reports 0 for both
            // values, and it would be treated as an ordinary version.
            if (!file.exists()) {
                throw new FileNotFoundException();
            }

            // A file last modified at 1000 ms with 2048 bytes gives "1000_2048"; a change to
            // either the time or the size changes the version string.
            return file.lastModified() + "_" + file.length();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public abstract File fileFor(ReaderConfig.Rule rule);

    @Override
    public Object getVersion(ReaderConfig.Rule rule, q40 continuation) {
        return computeVersion(this, rule, continuation);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged; the
        // declared return type only lets callers write throw.
        throw (T) thrown;
    }
}
