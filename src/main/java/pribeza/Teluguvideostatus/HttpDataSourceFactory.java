/*
 * Each source opens the uri with a fixed 15-second timeout and rejects any status outside 2xx
 * before creating a file. It then streams the body into a new temporary file and returns it.
 */
package pribeza.Teluguvideostatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Data sources that download the spec's address into a new temporary file.
 */
public class HttpDataSourceFactory implements DataSource.Factory {
    private static final int TIMEOUT_MS = 15000;

    @Override
    public DataSource createDataSource() {
        return dataSpec -> {
            HttpURLConnection connection = HttpClient.open(dataSpec.uri, TIMEOUT_MS);
            try {
                int status = connection.getResponseCode();
                // Checked first, so an error answer never creates a temp file.
                if (status < 200 || status > 299) {
                    throw new IOException("HTTP " + status + " for " + dataSpec.uri);
                }
                // Each call makes a new ".part" file in the default temp folder; the cache later
                // moves it under its key.
                File file = File.createTempFile("download", ".part");
                // If copying fails, the partly written file stays at its temp path and the
                // IOException propagates.
                HttpClient.copy(connection.getInputStream(), new FileOutputStream(file));
                return file;
            } finally {
                connection.disconnect();
            }
        };
    }
}
