/*
 * Contract for a file cache addressed by Key: put hands a Writer the file to fill, and get and
 * delete find entries by key.
 */
package cache;

import image.codec.Key;

import java.io.File;

public interface DiskCache {

    /** Fills the file handed to it; returns false to leave the cache unchanged. */
    interface Writer {
        boolean write(File file);
    }

    File get(Key key);

    void put(Key key, Writer writer);

    void delete(Key key);
}
