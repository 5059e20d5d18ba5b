/*
 * Turns keys into SHA-256 hex strings and remembers up to 1000 of them in a size-limited cache, so
 * repeated keys skip hashing.
 */
package cache;

import image.codec.Key;
import support.Hashes;
import support.SizeLimitedCache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SafeKeyGenerator {
    private final SizeLimitedCache<Key, String> cache = new SizeLimitedCache<Key, String>(1000);

    public String getSafeKey(Key key) {
        String safeKey;
        synchronized (cache) {
            safeKey = cache.get(key);
        }
        // The lock is not held while hashing, so two threads may hash the same key at once; both
        // store a result, and the later put overwrites the earlier.
        if (safeKey == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                key.updateDigest(messageDigest);
                safeKey = Hashes.toHex(messageDigest.digest());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            synchronized (cache) {
                cache.putEntry(key, safeKey);
            }
        }
        return safeKey;
    }
}
