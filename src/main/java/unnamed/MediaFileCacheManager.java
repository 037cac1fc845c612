/*
 * Watches free space on the device data directory and, when the free ratio drops below
 * lowSpaceRatio, has each registered CacheSpaceListener's CacheManager run a CacheCleanupTask on
 * its own scope.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MediaFileCacheManager {

    public final long timeout;
    public final double lowSpaceRatio;
    public final e33 store;
    public final CopyOnWriteArraySet listeners;
    public final MultiRoleHandler storage;

    public MediaFileCacheManager() {
        long timeout = ya3.Q(10, al0.SECONDS);
        File dataDirectory = Objects.requireNonNull(Environment.getDataDirectory());
        
        this.timeout = timeout;
        this.storage = new MultiRoleHandler(dataDirectory, 2);
        this.listeners = new CopyOnWriteArraySet();
        this.store = new e33(new DispatchedLambda(StoreFactory.instance, 16));
        // The threshold comes from ya3.j(0.1) and is compared against StorageStats.freeRatio in
        // notifyLowSpace.
        this.lowSpaceRatio = ya3.j(0.1);
    }

    // Starts a cleanup on every enabled cache once the free-space ratio falls below the threshold.
    public final void notifyLowSpace() {
        StorageStats stats = this.storage.getStorageStats();
        // With no stats there is nothing to compare, so no cleanup starts.
        if (stats == null) {
            return;
        }
        if (stats.freeRatio < this.lowSpaceRatio) {
            // CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed during
            // this loop neither throw nor change the current pass.
            for (CacheSpaceListener listener : (Iterable<? extends CacheSpaceListener>) this.listeners) {
                CacheManager cacheManager = listener.cacheManager;
                TierHolder tierHolder = cacheManager.tierHolder;
                if (tierHolder.config.enabled) {
                    cacheManager.logger.log("MediaFileCacheManager", LogMessages.lowDiskMessage);
                    ne3.J((g50) cacheManager.scope.getValue(), null, null, new CacheCleanupTask(cacheManager, tierHolder, null, 0), 3);
                }
            }
        }
    }
}
