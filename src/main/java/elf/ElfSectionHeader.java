/*
 * Width-neutral base; longs hold unsigned 32-bit and 64-bit field values alike.
 */
package elf;

/** One section header: name (offset in the section name table), type, file offset and size. */
public abstract class ElfSectionHeader {
    public long name;
    public long type;
    public long offset;
    public long size;
}
