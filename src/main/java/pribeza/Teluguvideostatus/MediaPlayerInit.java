/*
 * A static holder: setCacheFactory must run before VideoloadActivity reads it, or getCacheFactory
 * returns null.
 */
package pribeza.Teluguvideostatus;

/**
 * Holds the cache factory that the player reads its videos through.
 */
public final class MediaPlayerInit {
    private static CacheFactory cacheFactory;

    private MediaPlayerInit() {
    }

    public static void setCacheFactory(CacheFactory factory) {
        cacheFactory = factory;
    }

    public static CacheFactory getCacheFactory() {
        return cacheFactory;
    }

    public interface CacheFactory {
        /**
         * VideoloadActivity passes the package name as tag and the video's spec.
         */
        DataSource.Factory create(String tag, DataSpec dataSpec);
    }
}
