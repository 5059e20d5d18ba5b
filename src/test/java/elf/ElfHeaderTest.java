/*
 * Builds an ELF image in memory for each of 32-bit and 64-bit and little-endian and big-endian,
 * writes it to a temporary file and reads it back through ElfHeader32 or ElfHeader64. Header
 * fields, one program header, one section header and one symbol entry get marked values at the
 * offsets the format defines. The reader must return each value exactly as an unsigned number, and
 * must throw EOFException for an entry past the end of the file.
 */
package elf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.EOFException;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ElfHeaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ByteBuffer image;

    // Fields get the top bit set, so sign errors show.
    private long[] fill(int base, int[] at, int[] width) {
        long[] written = new long[at.length];
        for (int i = 0; i < at.length; i++) {
            int w = width[i];
            // For i = 1 and width 4 the value is 0x80000002, so every field differs in its low
            // bits and has its top bit set.
            written[i] = (w == 8 ? 0x8000000000000000L : w == 4 ? 0x80000000L : 0x8000) + i + 1;
            // Writes truncate to the field width, while written keeps the full unsigned value to
            // compare against.
            if (w == 2) image.putShort(base + at[i], (short) written[i]);
            else if (w == 4) image.putInt(base + at[i], (int) written[i]);
            else image.putLong(base + at[i], written[i]);
        }
        return written;
    }

    @Test
    public void readsEveryFieldIn32And64BitBothOrders() throws Exception {
        for (boolean is64 : new boolean[] {false, true}) {
            for (boolean big : new boolean[] {false, true}) {
                image = ByteBuffer.allocate(0x400).order(big ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
                // e is the offset of the program header entry size field, 0x2a in 32-bit and 0x36
                // in 64-bit headers. Entries are 32 or 56 bytes for program headers and 40 or 64
                // bytes for section headers.
                int w = is64 ? 8 : 4, e = is64 ? 0x36 : 0x2a, phSize = is64 ? 56 : 32, shSize = is64 ? 64 : 40;
                // 0x10 is the type field; 0xfe01 has its top bit set, so it must be read unsigned.
                image.putShort(0x10, (short) 0xfe01);
                // Puts the program header table at 0x100 and the section header table at 0x200, at
                // the offsets each class uses for them.
                if (is64) { image.putLong(0x20, 0x100); image.putLong(0x28, 0x200); }
                else { image.putInt(0x1c, 0x100); image.putInt(0x20, 0x200); }
                // Fills the five 2-byte fields from e with entry sizes, counts and the section
                // name index; the two entry sizes are then overwritten with the real sizes.
                long[] counts = fill(e, new int[] {0, 2, 4, 6, 8}, new int[] {2, 2, 2, 2, 2});
                image.putShort(e, (short) phSize);
                image.putShort(e + 4, (short) shSize);
                // Program header 1 sits one entry past 0x100; these are its type, offset, virtual
                // address and memory size fields.
                long[] ph = fill(0x100 + phSize, is64 ? new int[] {0, 8, 0x10, 0x28} : new int[] {0, 4, 8, 0x14},
                        new int[] {4, w, w, w});
                // Section header 2 sits two entries past 0x200.
                long[] sh = fill(0x200 + 2 * shSize, is64 ? new int[] {0, 4, 0x18, 0x20} : new int[] {0, 4, 0x10, 0x14},
                        new int[] {4, 4, w, w});
                // Symbol 2 of a table at 0x300, with 16-byte entries in 32-bit and 24-byte entries
                // in 64-bit; sectionIndex is a 2-byte field.
                long[] sym = fill(0x300 + 2 * (is64 ? 24 : 16), is64 ? new int[] {0, 8, 0x10, 6} : new int[] {0, 4, 8, 0xe},
                        new int[] {4, w, w, 2});
                File file = tmp.newFile();
                Files.write(file.toPath(), image.array());

                try (ElfReader reader = new ElfReader(file)) {
                    ElfHeader h = is64 ? new ElfHeader64(big, reader) : new ElfHeader32(big, reader);
                    // Labels each failure with the class and byte order under test.
                    String at = is64 + " " + big;
                    assertEquals(at, 0xfe01, h.type);
                    assertArrayEquals(at, new long[] {0x100, 0x200, phSize, counts[1], shSize, counts[3], counts[4]},
                            new long[] {h.programHeaderOffset, h.sectionHeaderOffset, h.programHeaderEntrySize,
                                    h.programHeaderCount, h.sectionHeaderEntrySize, h.sectionHeaderCount, h.sectionNameIndex});
                    ElfProgramHeader p = h.getProgramHeader(1);
                    assertArrayEquals(at, ph, new long[] {p.type, p.offset, p.virtualAddress, p.memorySize});
                    ElfSectionHeader s = h.getSectionHeader(2);
                    assertArrayEquals(at, sh, new long[] {s.name, s.type, s.offset, s.size});
                    // Reads entry 2 of the symbol table at 0x300.
                    ElfSymbolTable y = h.getSymbolTable(0x300, 2);
                    assertArrayEquals(at, sym, new long[] {y.name, y.value, y.size, y.sectionIndex});
                    // Entry 100 lies far past the end of the 0x400-byte file.
                    assertThrows(EOFException.class, () -> h.getProgramHeader(100));
                }
            }
        }
    }
}
