/*
 * Reads one 16-byte 32-bit symbol entry at tableOffset plus index times 16, with byte order taken
 * from the header.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfSymbolTable32 extends ElfSymbolTable {

    /** Entries are 16 bytes: index 3 of a table at 0x200 starts at 0x230. */
    public ElfSymbolTable32(ElfReader reader, ElfHeader header, long tableOffset, int index)
        throws IOException {
        ByteBuffer cache = ByteBuffer.allocate(4);
        cache.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // 16L makes the product long, so large indexes do not overflow int.
        long base = tableOffset + index * 16L;
        // Elf32_Sym: st_name 0x0, st_value 0x4, st_size 0x8, st_shndx 0xe.
        name = reader.readInt(cache, base);
        value = reader.readInt(cache, base + 0x4);
        size = reader.readInt(cache, base + 0x8);
        // readShort returns 0 to 65535, so high section indexes stay positive.
        sectionIndex = reader.readShort(cache, base + 0xe);
    }
}
