/*
 * Exercises the disk cache through its DiskCache interface. A writer callback fills a file for a
 * key, and get returns that file or null. A writer that reports failure or throws must leave no
 * entry and must not keep the key locked against later writers.
 */
package cache;

import static org.junit.Assert.*;

import image.codec.Key;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import support.Hashes;

@RunWith(RobolectricTestRunner.class)
public class DiskLruCacheWrapperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The key feeds its bytes into the digest it is given, and the cache names files from that
     * digest.
     */
    private final Key key = md -> md.update("key-a".getBytes());

    private static boolean write(File f, String s) {
        try { Files.write(f.toPath(), s.getBytes()); return true; } catch (Exception e) { return false; }
    }

    @Test
    public void putGetDeleteBySafeKey() throws Exception {
        DiskCache cache = DiskLruCacheWrapper.getInstance(tmp.newFolder(), 1024 * 1024);
        cache.put(key, f -> write(f, "data"));
        File file = cache.get(key);
        String sha = Hashes.toHex(MessageDigest.getInstance("SHA-256").digest("key-a".getBytes()));
        // The file name is the SHA-256 hex of the key bytes plus the index suffix .0.
        assertEquals(sha + ".0", file.getName());
        assertEquals("data", new String(Files.readAllBytes(file.toPath())));
        cache.delete(key);
        assertNull(cache.get(key));
    }

    @Test
    public void failedWriterAbortsAndFreesTheKey() throws Exception {
        DiskCache cache = new DiskLruCacheWrapper(tmp.newFolder(), 1024 * 1024);
        // Writing data and then returning false discards the partial file.
        cache.put(key, f -> write(f, "half") && false);
        assertNull(cache.get(key));
        try {
            cache.put(key, f -> { throw new IllegalStateException("boom"); });
            fail();
        } catch (IllegalStateException expected) { }
        assertNull(cache.get(key));
        // This put from another thread finishes only if the earlier failed puts released the key;
        // join waits at most five seconds.
        Thread other = new Thread(() -> cache.put(key, f -> write(f, "ok")));
        other.start();
        other.join(5000);
        assertEquals("ok", new String(Files.readAllBytes(cache.get(key).toPath())));
    }
}
