/*
 * Each source it makes logs the uri at debug level, then hands the download to a fresh HTTP data
 * source.
 */
package pribeza.Teluguvideostatus;

import android.util.Log;

/**
 * The cache's upstream: it fetches through the HTTP source and logs each fetch under the tag.
 */
public class CacheDataSourceFactory implements DataSource.Factory {
    private final HttpDataSourceFactory upstream;
    private final String tag;

    /** dataSpec is the first spec asked for; every spec is fetched alike. */
    public CacheDataSourceFactory(HttpDataSourceFactory upstream, String tag, DataSpec dataSpec) {
        this.upstream = upstream;
        this.tag = tag;
    }

    @Override
    public DataSource createDataSource() {
        return dataSpec -> {
            // Logs before fetching, so a fetch that fails still leaves its line.
            Log.d(tag, "fetching " + dataSpec.uri);
            return upstream.createDataSource().open(dataSpec);
        };
    }
}
