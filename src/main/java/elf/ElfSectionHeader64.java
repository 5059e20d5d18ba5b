/*
 * Reads one 64-bit section header entry: name and type stay 4-byte unsigned fields, while offset
 * and size are 8 bytes wide.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfSectionHeader64 extends ElfSectionHeader {

    public ElfSectionHeader64(ElfReader reader, ElfHeader header, int index) throws IOException {
        // Eight bytes so that readLong fits; the 4-byte reads use only the first half.
        ByteBuffer cache = ByteBuffer.allocate(8);
        cache.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        long base = header.sectionHeaderOffset + (long) index * header.sectionHeaderEntrySize;
        // ELF64 section header: sh_name 0x0, sh_type 0x4, sh_offset 0x18, sh_size 0x20.
        name = reader.readInt(cache, base);
        type = reader.readInt(cache, base + 0x4);
        offset = reader.readLong(cache, base + 0x18);
        size = reader.readLong(cache, base + 0x20);
    }
}
