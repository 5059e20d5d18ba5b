/*
 * Fills a cache of capacity 10 with three resources of size 3, 9 in all. It then checks which
 * resources the removal listener reports as get, put, remove and trimMemory change the order and
 * the total size.
 */
package cache;

import static org.junit.Assert.*;

import image.codec.Key;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import resource.Resource;

public class LruResourceCacheTest {
    private final List<Resource> removed = new ArrayList<>();
    private final Key[] keys = new Key[4];
    private final Resource[] res = new Resource[4];

    private LruResourceCache filled() {
        LruResourceCache cache = new LruResourceCache(10);
        cache.setResourceRemovedListener(removed::add);
        for (int i = 0; i < 3; i++) {
            int n = i;
            keys[i] = md -> md.update((byte) n);
            res[i] = new Resource() { public int getSize() { return 3; } };
            cache.put(keys[i], res[i]);
        }
        return cache;
    }

    @Test
    public void evictsLeastRecentlyUsedFirst() {
        LruResourceCache cache = filled();
        assertSame(res[0], cache.get(keys[0]));
        // A fourth size-3 entry makes 12, over 10; key 0 was just read, so key 1 is now the least
        // recently used and is evicted.
        cache.put(md -> { }, () -> 3);
        assertEquals(List.of(res[1]), removed);
        assertNull(cache.get(keys[1]));
        assertSame(res[2], cache.remove(keys[2]));
        // An explicit remove returns the resource without calling the removal listener.
        assertEquals(1, removed.size());
    }

    @Test
    public void trimMemoryLevels() {
        LruResourceCache cache = filled();
        cache.trimMemory(39);
        assertTrue(removed.isEmpty());
        // Level 39 left everything, level 40 evicts the two oldest and leaves 3 of 9, and level 60
        // evicts the rest.
        cache.trimMemory(40);
        assertEquals(List.of(res[0], res[1]), removed);
        cache.trimMemory(60);
        assertEquals(List.of(res[0], res[1], res[2]), removed);
    }
}
