/*
 * Keeps files in a LinkedHashSet in access order: onAccess moves a file to the end, and evict sums
 * their lengths and removes from the front until the total fits.
 */
package pribeza.Teluguvideostatus;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Past maxBytes, deletes the least recently used files first; the file used last always stays.
 */
public class LeastRecentlyUsedEvictor {
    private final long maxBytes;
    private final LinkedHashSet<File> order = new LinkedHashSet<>();

    public LeastRecentlyUsedEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    void onAccess(File file) {
        order.remove(file);
        order.add(file);
        // Also touches the file's modified time, which SimpleCache sorts by when it registers
        // existing files.
        file.setLastModified(System.currentTimeMillis());
    }

    void evict() {
        long total = 0;
        for (File file : order) {
            total += file.length();
        }
        Iterator<File> oldestFirst = order.iterator();
        // Example: max 100 and files of 60, 50 and 30, oldest first: the total is 140; deleting 60
        // leaves 80 and stops. The size check keeps the newest file even if it alone exceeds max.
        while (total > maxBytes && order.size() > 1) {
            File oldest = oldestFirst.next();
            total -= oldest.length();
            oldest.delete();
            // Removing through the iterator avoids a ConcurrentModificationException.
            oldestFirst.remove();
        }
    }
}
