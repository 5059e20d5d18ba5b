/*
 * Maps image keys to files in a disk LRU cache through one shared instance. Each public method
 * first turns the key into a hashed string with SafeKeyGenerator, then reaches the underlying
 * DiskLruCache through getDiskCache, which opens it on first use. Writes for the same key run one
 * at a time through KeyLocker. Every IOException is swallowed, so callers see a miss or a silent
 * no-op rather than an error.
 */
package cache;

import com.bumptech.glide.disklrucache.DiskLruCache;
import image.codec.Key;

import java.io.File;
import java.io.IOException;

public class DiskLruCacheWrapper implements DiskCache {
    private static DiskLruCacheWrapper instance;
    private final int maxSize;
    private final File directory;
    private DiskLruCache diskCache;
    private final SafeKeyGenerator keyGenerator;
    private final KeyLocker keyLocker = new KeyLocker();

    protected DiskLruCacheWrapper(File directory, int maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.keyGenerator = new SafeKeyGenerator();
    }

    /**
     * The first call fixes directory and maxSize; later calls return that same instance and ignore
     * their arguments.
     */
    public static synchronized DiskCache getInstance(File directory, int maxSize) {
        if (instance == null)
            instance = new DiskLruCacheWrapper(directory, maxSize);
        return instance;
    }

    /**
     * Synchronized so two threads can't both open the cache. It opens with version 1 and one value
     * per entry, which is why get and put only ever use file index 0.
     */
    private synchronized DiskLruCache getDiskCache() throws IOException {
        if (diskCache == null)
            diskCache = DiskLruCache.open(directory, 1, 1, maxSize);
        return diskCache;
    }

    /**
     * Get the file cache for the specified image key
     * @param key for image
     * @return file corresponding to the key if is in the cache or null otherwise
     */
    @Override
    public File get(Key key) {
        String safeKey = keyGenerator.getSafeKey(key);
        try {
            DiskLruCache.Value value = getDiskCache().get(safeKey);
            if (value != null)
                return value.getFile(0);
        } catch (IOException e) {}
        return null;
    }

    @Override
    public void put(Key key, final Writer writer) {
        final String safeKey = keyGenerator.getSafeKey(key);
        // Locks on the original key, not safeKey, and releases it in the finally block even when
        // opening or editing fails.
        keyLocker.acquire(key);
        try {
            DiskLruCache diskCache = getDiskCache();
            // edit can return null, for example while the entry is already being edited; the write
            // is then skipped without calling the writer.
            DiskLruCache.Editor result = diskCache.edit(safeKey);
            if (result != null)
                try {
                    if (writer.write(result.getFile(0)))
                        result.commit();
                } finally {
                    // Runs even if the writer throws or returns false, so an uncommitted edit is
                    // always abandoned rather than left open.
                    result.abortUnlessCommitted();
                }
        } catch (IOException e) {
        } finally {
            keyLocker.release(key);
        }

    }

    /**
     * Remove the image from the cache
     * @see DiskLruCache#remove(String)
     * @param key image key
     */
    @Override
    public void delete(Key key) {
        String safeKey = keyGenerator.getSafeKey(key);
        try {
            getDiskCache().remove(safeKey);
        } catch (IOException e) {}
    }

}
