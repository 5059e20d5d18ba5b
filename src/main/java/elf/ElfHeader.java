/*
 * The public fields locate the program and section header tables; the entry classes in this
 * package take bigEndian for byte order, and add index times entry size to a table offset to find
 * each entry.
 */
package elf;

import java.io.IOException;

/** The ELF file header fields; subclasses read them for 32- or 64-bit files. */
public abstract class ElfHeader {
    /**
     * Read by every entry constructor to set the order of its ByteBuffer.
     */
    public boolean bigEndian;
    public int type;
    public long programHeaderOffset;
    public long sectionHeaderOffset;
    public int programHeaderEntrySize;
    public int programHeaderCount;
    public int sectionHeaderEntrySize;
    public int sectionHeaderCount;
    public int sectionNameIndex;

    /** The symbol at the given index of the symbol table that starts at offset. */
    public abstract ElfSymbolTable getSymbolTable(long offset, int index) throws IOException;

    /** The entry at the given index of the program header table. */
    public abstract ElfProgramHeader getProgramHeader(long index) throws IOException;

    public abstract ElfSectionHeader getSectionHeader(int index) throws IOException;
}
