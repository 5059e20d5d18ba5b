/*
 * Reads one entry of a 64-bit ELF program header table. The entry is found from the file header's
 * table offset and entry size, and read in its byte order.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfProgramHeader64 extends ElfProgramHeader {

    public ElfProgramHeader64(ElfReader reader, ElfHeader header, long phdrIndex)
        throws IOException {

        ByteBuffer cache = ByteBuffer.allocate(8);
        cache.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Example: a table offset of 64, an entry size of 56 and index 2 give a base of 176, with
        // the type at 176 and the file offset at 184.
        long base = header.programHeaderOffset + phdrIndex * header.programHeaderEntrySize;
        type = reader.readInt(cache, base);
        offset = reader.readLong(cache, base + 0x8);
        virtualAddress = reader.readLong(cache, base + 0x10);
        memorySize = reader.readLong(cache, base + 0x28);
    }
}
