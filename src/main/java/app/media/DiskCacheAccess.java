/*
 * Declares keyed disk-cache writes, which take a helper object, and keyed file lookup.
 */
package app.media;

import java.io.File;

import helpers.CameraHelper;
import keys.CacheKey;

public interface DiskCacheAccess {
    void write(CacheKey key, CameraHelper closeable);
    File getFile(CacheKey key);
}
