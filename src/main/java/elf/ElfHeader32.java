/*
 * Reads the fields of a 32-bit ELF file header that the rest of the reader needs, using the byte
 * order given by the caller. The constructor reads each value at its fixed offset through the
 * shared ElfReader. The factory methods pass this header, with its table offsets, entry sizes and
 * byte order, to the 32-bit symbol table, program header and section header classes.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfHeader32 extends ElfHeader {

    private final ElfReader reader;

    public ElfHeader32(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;

        // Four bytes fit the widest field read here, because in this layout the table offsets are
        // 32-bit ints.
        ByteBuffer cache = ByteBuffer.allocate(4);
        cache.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // The type field sits at 0x10 because the first sixteen bytes are the ELF identification
        // block, which both layouts share.
        type = reader.readShort(cache, 0x10L);
        programHeaderOffset = reader.readInt(cache, 0x1cL);
        sectionHeaderOffset = reader.readInt(cache, 0x20L);
        programHeaderEntrySize = reader.readShort(cache, 0x2aL);
        programHeaderCount = reader.readShort(cache, 0x2cL);
        sectionHeaderEntrySize = reader.readShort(cache, 0x2eL);
        sectionHeaderCount = reader.readShort(cache, 0x30L);
        sectionNameIndex = reader.readShort(cache, 0x32L);
    }

    @Override
    public ElfSymbolTable getSymbolTable(long offset, int index) throws IOException {
        return new ElfSymbolTable32(reader, this, offset, index);
    }

    @Override
    public ElfProgramHeader getProgramHeader(long index) throws IOException {
        return new ElfProgramHeader32(reader, this, index);
    }

    @Override
    public ElfSectionHeader getSectionHeader(int index) throws IOException {
        return new ElfSectionHeader32(reader, this, index);
    }
}
