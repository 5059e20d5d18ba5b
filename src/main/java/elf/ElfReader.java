/*
 * Wraps a read-only RandomAccessFile channel; every read is positional, so the channel position
 * does not move and callers can read fields in any order.
 */
package elf;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads ELF fields at absolute file offsets. The caller's buffer sets the byte order; 16- and
 * 32-bit fields come back unsigned.
 */
public class ElfReader implements Closeable {

    private final RandomAccessFile file;
    private final FileChannel channel;

    public ElfReader(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.channel = this.file.getChannel();
    }

    public int readShort(ByteBuffer cache, long offset) throws IOException {
        read(cache, offset, 2);
        return cache.getShort() & 0xFFFF;
    }

    public long readInt(ByteBuffer cache, long offset) throws IOException {
        read(cache, offset, 4);
        // Masking undoes sign extension: bytes FF FF FF FF give 4294967295 rather than -1, and
        // readShort does the same with 0xFFFF.
        return cache.getInt() & 0xFFFFFFFFL;
    }

    public long readLong(ByteBuffer cache, long offset) throws IOException {
        read(cache, offset, 8);
        return cache.getLong();
    }

    private void read(ByteBuffer cache, long offset, int length) throws IOException {
        cache.clear();
        // The buffer needs at least length bytes of capacity or limit throws, so readLong needs an
        // 8-byte buffer.
        cache.limit(length);
        while (cache.hasRemaining()) {
            // Reads at offset plus the bytes already filled and repeats after short reads; a -1
            // result means the file ended first.
            int read = channel.read(cache, offset + cache.position());
            if (read < 0) {
                throw new EOFException("ELF data ends before offset " + (offset + length));
            }
        }
        // flip moves back to the first byte so that the following get decodes the field just read.
        cache.flip();
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
