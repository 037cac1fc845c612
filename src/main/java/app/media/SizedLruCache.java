/*
 * Sizes cached resources by their own reported size. On eviction it hands each non-null resource
 * to the holder's recycler, but only once a holder has been set. Memory-trim levels either empty
 * the cache or halve it.
 */
package app.media;

import android.content.ComponentCallbacks2;

import engine.CacheHolder;
import engine.Resource;
import keys.CacheKey;

import util.LruCache;

public final class SizedLruCache extends LruCache {

    public CacheHolder cache;

    @Override
    public final int getItemSize(final Object obj) {
        Resource resource = (Resource)obj;
        if (resource == null) {
            // A null value still counts as 1, so it never adds zero to the running total.
            return 1;
        }
        return resource.getSize();
    }

    @Override
    public final void onItemEvicted(final Object obj, final Object obj2) {
        CacheKey key = (CacheKey)obj;
        Resource resource = (Resource)obj2;
        if (cache != null && resource != null) {
            cache.recycler.recycle(resource, true);
        }
    }

    public final void trimMemory(int level) {
        // BACKGROUND and every level above it empty the cache entirely.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            trimToSize(0L);
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // maxSize is read under the cache's own lock. At UI_HIDDEN or RUNNING_CRITICAL the
            // cache is trimmed to half of it, e.g. 1000 becomes 500. Lower levels change nothing.
            long size;
            synchronized (this) {
                size = this.maxSize;
            }
            trimToSize(size / 2);
        }
    }

    public SizedLruCache(long size) {
        super(size);
    }
}
