/*
 * Reads name, type, offset and size from one 32-bit section header entry, each as an unsigned
 * 4-byte field.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfSectionHeader32 extends ElfSectionHeader {

    public ElfSectionHeader32(ElfReader reader, ElfHeader header, int index) throws IOException {
        ByteBuffer cache = ByteBuffer.allocate(4);
        cache.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // The long cast keeps the product from overflowing int; offset 0x1000, entry size 0x28 and
        // index 3 give 0x1078.
        long base = header.sectionHeaderOffset + (long) index * header.sectionHeaderEntrySize;
        // ELF32 section header: sh_name 0x0, sh_type 0x4, sh_offset 0x10, sh_size 0x14.
        name = reader.readInt(cache, base);
        type = reader.readInt(cache, base + 0x4);
        offset = reader.readInt(cache, base + 0x10);
        size = reader.readInt(cache, base + 0x14);
    }
}
