/*
 * Turns a UrlModel into Glide LoadData, first replacing it with an equal model already held in an
 * LRU cache so repeated URLs share one instance. The fetcher is given the timeout option, which
 * defaults to 2500 ms.
 */
package app.glide.loader;

import cache.UrlModelCache;

import java.util.ArrayDeque;

import model.CacheKey;
import model.DataLoader;
import model.KeyCache;
import model.LoadData;
import model.UrlModel;

import options.LoadOption;
import options.LoadOptions;

import util.LruCache;

public final class CachedUrlLoader implements DataLoader {
    public final UrlModelCache modelCache;
    public static final LoadOption TIMEOUT_OPTION = LoadOption.create(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    public CachedUrlLoader(UrlModelCache modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, LoadOptions options) {
        UrlModel cachedModel = (UrlModel) model;
        UrlModelCache urlCache = this.modelCache;
        if (urlCache != null) {
            // The pooled lookup key goes back to the pool right after the get. A fresh key is
            // obtained for put because the cache keeps the key it stores.
            CacheKey key = CacheKey.obtain(cachedModel);
            LruCache cache = (KeyCache) urlCache.entries;
            Object cached = cache.get(key);
            // Hand the lookup key back to the shared pool
            ArrayDeque pool = CacheKey.pool;
            // The key pool is shared, so offers to it are synchronized.
            synchronized (pool) {
                pool.offer(key);
            }
            UrlModel hit = (UrlModel) cached;
            if (hit == null) {
                cache.put(CacheKey.obtain(cachedModel), cachedModel);
            } else {
                cachedModel = hit;
            }
        }
        int timeout = ((Integer) options.get(TIMEOUT_OPTION)).intValue();
        return new LoadData(cachedModel, new com.bumptech.glide.load.data.k_2(cachedModel, timeout));
    }

    @Override
    public final boolean handles(Object model) {
        return true;
    }
}
