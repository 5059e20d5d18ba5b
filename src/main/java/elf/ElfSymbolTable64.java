/*
 * Reads one 24-byte 64-bit symbol entry in file order, with value and size taken as full 8-byte
 * reads.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfSymbolTable64 extends ElfSymbolTable {

    /** Entries are 24 bytes: index 3 of a table at 0x200 starts at 0x248. */
    public ElfSymbolTable64(ElfReader reader, ElfHeader header, long tableOffset, int index)
        throws IOException {
        ByteBuffer cache = ByteBuffer.allocate(8);
        cache.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        long base = tableOffset + index * 24L;
        // Elf64_Sym: st_name 0x0, st_shndx 0x6, st_value 0x8, st_size 0x10.
        name = reader.readInt(cache, base);
        sectionIndex = reader.readShort(cache, base + 0x6);
        value = reader.readLong(cache, base + 0x8);
        // readLong is not masked, so a size with the top bit set comes back negative.
        size = reader.readLong(cache, base + 0x10);
    }
}
