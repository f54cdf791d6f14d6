/*
 * Maps each key to a file in dir named by its URL encoding. On construction it hands existing
 * files to the evictor, oldest-modified first, so those are evicted first. get and put are
 * synchronized, and both report access to the evictor; only put triggers eviction.
 */
package pribeza.Teluguvideostatus;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files kept in one folder, one per key, with the evictor deciding which go.
 */
public class SimpleCache {
    private final File dir;
    private final LeastRecentlyUsedEvictor evictor;

    public SimpleCache(File dir, LeastRecentlyUsedEvictor evictor) {
        this.dir = dir;
        this.evictor = evictor;
        File[] files = dir.listFiles();
        if (files != null) {
            // Sorting by modified time makes the oldest files the first the evictor removes.
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            for (File file : files) {
                evictor.onAccess(file);
            }
        }
    }

    /** The cached file for key, or null. */
    public synchronized File get(String key) throws IOException {
        // A missing or non-regular file is a miss; fileFor creates the folder if needed and throws
        // if it cannot.
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        evictor.onAccess(file);
        return file;
    }

    /** Moves source into the cache under key and returns the cached file. */
    public synchronized File put(String key, File source) throws IOException {
        File file = fileFor(key);
        // REPLACE_EXISTING lets a second put of the same key overwrite the old file.
        Files.move(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        evictor.onAccess(file);
        // Runs after the new file is registered as newest, so that file is never the one removed.
        evictor.evict();
        return file;
    }

    private File fileFor(String key) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cache folder unusable: " + dir);
        }
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }
}
