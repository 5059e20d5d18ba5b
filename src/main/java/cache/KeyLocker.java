/*
 * Gives each Key its own lock: the shared map changes only under this object's monitor, and the
 * per-key lock is taken outside that monitor, so a thread waiting on one key does not hold up map
 * access for other keys.
 */
package cache;

import image.codec.Key;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per key, dropped when no thread holds or waits for it.
 */
class KeyLocker {
    private static final class Entry {
        final Lock lock = new ReentrantLock();
        int users;
    }

    private final Map<Key, Entry> locks = new HashMap<Key, Entry>();

    void acquire(Key key) {
        Entry entry;
        synchronized (this) {
            entry = locks.get(key);
            if (entry == null) {
                entry = new Entry();
                locks.put(key, entry);
            }
            // Users is raised before the thread blocks, so while B waits behind A, A's release
            // leaves users at 1 and keeps the entry for B.
            entry.users++;
        }
        entry.lock.lock();
    }

    void release(Key key) {
        Entry entry;
        synchronized (this) {
            entry = locks.get(key);
            if (--entry.users == 0)
                locks.remove(key);
        }
        entry.lock.unlock();
    }
}
