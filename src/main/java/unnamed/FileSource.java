/*
 * Abstract base that holds a non-null File and leaves subclasses to define getFile.
 */
package unnamed;

import java.io.File;

public abstract class FileSource {
    public final File file;

    public FileSource(File file) {
        // Null check.
        file.getClass();
        this.file = file;
    }

    public abstract File getFile();
}
