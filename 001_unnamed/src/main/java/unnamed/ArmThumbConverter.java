package unnamed;

/**
 * Converts branch targets in 16-byte bundles between relative and absolute form. Encoding adds the
 * bundle's stream position and decoding subtracts it.
 */
public final class ArmThumbConverter implements ByteProcessor {
    // Slot mask for each 5-bit bundle template: bit n set means slot n may hold a branch.
    public static final int[] BRANCH_MASKS = {
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            4, 4, 6, 6, 0, 0, 7, 7,
            4, 4, 0, 0, 4, 4, 0, 0
    };

    public final boolean encoding;
    public int position;

    public ArmThumbConverter(boolean encoding, int position) {
        this.encoding = encoding;
        this.position = position;
    }

    @Override
    public int process(byte[] data, int offset, int length) {
        int p;
        // Only whole bundles are handled. With fewer than 16 bytes nothing changes and 0 is
        // returned.
        int last = offset + length - 16;
        for (p = offset; p <= last; p += 16) {
            // The low 5 bits of each 16-byte bundle select its template.
            int template = data[p] & 0x1F;
            int branchMask = BRANCH_MASKS[template];
            // Three 41-bit instruction slots follow the 5-bit template.
            int base = 5;
            // Slot 2 starts at bit 87, which is byte 10, bit 7. Its 48 bits end exactly at byte
            // 16, so the read stays inside the bundle.
            for (int slot = 0; slot < 3; slot++, base += 41) {
                if ((branchMask >>> slot & 1) == 0) {
                    continue;
                }
                int bitPos = base & 7;
                int bytePos = base >>> 3;
                // Read 6 bytes at once to reach a slot that is not byte aligned.
                long raw = 0;
                for (int j = 0; j < 6; ++j) {
                    raw |= ((data[p + bytePos + j]) & 0xFFL) << (j * 8);
                }
                long instruction = raw >>> bitPos;

                // A slot is converted only when bits 37..40 equal 5 and bits 9..11 are zero.
                if ((instruction >>> 37 & 0xF) != 5 || (instruction >>> 9 & 7) != 0) {
                    continue;
                }

                // Builds the 21-bit immediate: bit 36 becomes bit 20, and bits 13..32 give bits
                // 0..19.
                int target = (((int) (instruction >>> 36) & 0x01) << 20) | (int) (instruction >>> 13 & 0xfffffL);
                // Converts 16-byte units to bytes. Immediate 0x10 becomes 0x100; encoding at
                // position 0x1000 with bundle offset 0x20 gives 0x1120, stored back as 0x112.
                target <<= 4;
                if (encoding) {
                    target += position + p - offset;
                } else {
                    target -= position + p - offset;
                }

                target >>>= 4;
                // Clear the old immediate fields and store the converted ones.
                instruction &= ~0x11ffffe000L;
                instruction |= ((long) target & 0xfffffL) << 13;
                instruction |= ((long) target & 0x100000L) << 16;
                long bitMask = (1L << bitPos) - 1;
                instruction <<= bitPos;
                // Keep the original bits below the slot start.
                instruction |= bitMask & raw;

                // Write the six bytes back.
                for (int j = 0; j < 6; ++j) {
                    data[p + bytePos + j] = (byte) (instruction >>> (j * 8));
                }
            }
        }
        // Trailing bytes after the last whole bundle are not counted, and position does not
        // advance over them.
        int processedBytes = p - offset;
        position += processedBytes;
        return processedBytes;
    }
}
