/*
 * Keeps values in an access-ordered LinkedHashMap plus a running total of sizeOf; putEntry updates
 * the total and trims, evicting from the least recently used end and reporting each eviction.
 */
package support;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU cache bounded by the total of sizeOf over its values; the least recently used go first.
 */
public class SizeLimitedCache<K, V> {
    /**
     * The true flag orders entries by access, so get moves an entry to the end.
     */
    private final LinkedHashMap<K, V> cache = new LinkedHashMap<K, V>(100, 0.75f, true);
    private final int maxSize;
    private int currentSize;

    public SizeLimitedCache(int maxSize) {
        this.maxSize = maxSize;
    }

    /** Size of one value; 1 unless overridden, so the limit is a count. */
    protected int sizeOf(Object item) {
        return 1;
    }

    /** Called for each value dropped to stay within the limit or on clearMemory. */
    protected void onItemEvicted(Object key, Object value) {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public V get(K key) {
        return cache.get(key);
    }

    /** Returns the value replaced under key, or null. */
    public V putEntry(K key, V value) {
        V previous = cache.put(key, value);
        // sizeOf must return the same number for a value every time, or currentSize drifts from
        // the real total.
        currentSize += sizeOf(value);
        if (previous != null)
            currentSize -= sizeOf(previous);
        // With maxSize 3 and unit sizes, putting a, b, c, then getting a and putting d evicts b. A
        // single value larger than maxSize evicts everything, itself included.
        trimToSize(maxSize);
        return previous;
    }

    public V removeEntry(K key) {
        V value = cache.remove(key);
        if (value != null)
            currentSize -= sizeOf(value);
        return value;
    }

    public void clearMemory() {
        trimToSize(0);
    }

    public void trimToSize(int size) {
        Iterator<Map.Entry<K, V>> it = cache.entrySet().iterator();
        while (currentSize > size && it.hasNext()) {
            Map.Entry<K, V> last = it.next();
            it.remove();
            currentSize -= sizeOf(last.getValue());
            onItemEvicted(last.getKey(), last.getValue());
        }
    }
}
