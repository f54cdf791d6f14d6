/*
 * The open contract shared by the cache and HTTP sources.
 */
package pribeza.Teluguvideostatus;

import java.io.File;
import java.io.IOException;

/**
 * Gives the data at a spec's address as a local file.
 */
public interface DataSource {
    File open(DataSpec dataSpec) throws IOException;

    /**
     * Each createDataSource call gives a new source; the ones here are stateless lambdas.
     */
    interface Factory {
        DataSource createDataSource();
    }
}
