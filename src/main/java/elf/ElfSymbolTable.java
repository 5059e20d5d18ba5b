/*
 * Width-neutral base for symbol entries; sectionIndex holds an unsigned 16-bit value.
 */
package elf;

/** One symbol table entry: name (offset in the string table), value, size, section index. */
public abstract class ElfSymbolTable {
    public long name;
    public long value;
    public long size;
    public int sectionIndex;
}
