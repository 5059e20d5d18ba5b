/*
 * Reads the fields of a 64-bit ELF file header that the rest of the reader needs, using the byte
 * order given by the caller. The constructor reads each value at its fixed offset through the
 * shared ElfReader. The factory methods pass this header, with its table offsets, entry sizes and
 * byte order, to the 64-bit symbol table, program header and section header classes.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfHeader64 extends ElfHeader {

    private final ElfReader reader;

    public ElfHeader64(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;

        // Eight bytes are needed because the program and section table offsets are 64-bit longs
        // here. That is also why every later field sits further along than in the 32-bit header.
        ByteBuffer cache = ByteBuffer.allocate(8);
        cache.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        type = reader.readShort(cache, 0x10L);
        programHeaderOffset = reader.readLong(cache, 0x20);
        sectionHeaderOffset = reader.readLong(cache, 0x28);
        programHeaderEntrySize = reader.readShort(cache, 0x36);
        programHeaderCount = reader.readShort(cache, 0x38);
        sectionHeaderEntrySize = reader.readShort(cache, 0x3a);
        sectionHeaderCount = reader.readShort(cache, 0x3c);
        sectionNameIndex = reader.readShort(cache, 0x3e);
    }

    @Override
    public ElfSymbolTable getSymbolTable(long offset, int index) throws IOException {
        return new ElfSymbolTable64(reader, this, offset, index);
    }

    @Override
    public ElfProgramHeader getProgramHeader(long index) throws IOException {
        return new ElfProgramHeader64(reader, this, index);
    }

    @Override
    public ElfSectionHeader getSectionHeader(int index) throws IOException {
        return new ElfSectionHeader64(reader, this, index);
    }
}
