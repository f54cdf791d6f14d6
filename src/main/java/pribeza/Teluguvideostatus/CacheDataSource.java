/*
 * Wraps a SimpleCache and an upstream factory. Each source it makes first asks the cache for the
 * spec's uri. Only on a miss does it open upstream and move the download into the cache.
 */
package pribeza.Teluguvideostatus;

import java.io.File;
import java.io.IOException;

/**
 * Data sources that answer from the cache, and on a miss fetch from upstream into the cache. With
 * FLAG_IGNORE_CACHE_ON_ERROR, a cache that fails to read or write gives the upstream file instead.
 */
public class CacheDataSource implements DataSource.Factory {
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;
    private final SimpleCache cache;
    private final DataSource.Factory upstream;
    private final boolean ignoreCacheOnError;

    public CacheDataSource(SimpleCache cache, DataSource.Factory upstream, int flags) {
        this.cache = cache;
        this.upstream = upstream;
        // Only bit 2 is read, so flags 3 also turns the option on and flags 1 does not.
        this.ignoreCacheOnError = (flags & FLAG_IGNORE_CACHE_ON_ERROR) != 0;
    }

    @Override
    public DataSource createDataSource() {
        return dataSpec -> {
            File cached;
            try {
                cached = cache.get(dataSpec.uri);
            } catch (IOException e) {
                if (!ignoreCacheOnError) {
                    throw e;
                }
                // A failed cache read skips the cache altogether: the upstream file is returned
                // and never put.
                return upstream.createDataSource().open(dataSpec);
            }
            if (cached != null) {
                return cached;
            }
            File downloaded = upstream.createDataSource().open(dataSpec);
            try {
                // put moves the download, so on success the caller gets the cached path, not the
                // upstream one.
                return cache.put(dataSpec.uri, downloaded);
            } catch (IOException e) {
                if (!ignoreCacheOnError) {
                    throw e;
                }
                // The caller gets the upstream file at the path upstream returned.
                return downloaded;
            }
        };
    }
}
