/*
 * Width-neutral base: longs hold both 32-bit values, read unsigned, and 64-bit values.
 */
package elf;

/** One program header table entry: segment type, file offset, virtual address, size in memory. */
public abstract class ElfProgramHeader {
    public long type;
    public long offset;
    public long virtualAddress;
    public long memorySize;
}
