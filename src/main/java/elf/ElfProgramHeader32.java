/*
 * Reads the four fields it uses from one 32-bit program header entry through ElfReader, with one
 * positional 4-byte read each, into unsigned longs.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfProgramHeader32 extends ElfProgramHeader {

    public ElfProgramHeader32(ElfReader reader, ElfHeader header, long phdrIndex)
        throws IOException {

        ByteBuffer cache = ByteBuffer.allocate(4);
        cache.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // With programHeaderOffset 0x34, entry size 0x20 and index 2, the entry starts at 0x74.
        long base = header.programHeaderOffset + phdrIndex * header.programHeaderEntrySize;
        // ELF32 program header: p_type 0x0, p_offset 0x4, p_vaddr 0x8, p_memsz 0x14.
        type = reader.readInt(cache, base);
        offset = reader.readInt(cache, base + 0x4);
        virtualAddress = reader.readInt(cache, base + 0x8);
        memorySize = reader.readInt(cache, base + 0x14);
    }
}
