/*
 * An immutable wrapper around one address string.
 */
package pribeza.Teluguvideostatus;

/**
 * The address of the data to read; the cache keys its files by it.
 */
public class DataSpec {
    /**
     * SimpleCache URL-encodes this into the cached file's name.
     */
    public final String uri;

    public DataSpec(String uri) {
        this.uri = uri;
    }
}
