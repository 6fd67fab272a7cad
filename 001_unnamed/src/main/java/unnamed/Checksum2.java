/*
 * Table-driven CRC-32 with the reflected polynomial, plus a 16-bit add-and-rotate checksum. Both
 * take the running value and return the updated one, so data can be fed in chunks.
 */
package unnamed;

public class Checksum2 {
    public static final int[] CRC_TABLE = new int[256];

    static {
        // Entry i is byte i run through eight shift-and-xor rounds, so the update loop handles a
        // whole byte per lookup.
        for (int i = 0; i < CRC_TABLE.length; i++) {
            int crc = i;
            for (int j = 0; j < 8; j++) {
                if ((crc & 1) != 0) {
                    crc = (crc >>> 1) ^ 0xedb88320;
                } else {
                    crc >>>= 1;
                }
            }
            CRC_TABLE[i] = crc;
        }
    }

    /**
     * No initial or final complement is applied here; that is left to the caller. If offset lies
     * past the array end, len is negative and crc comes back unchanged.
     */
    public static int updateCrc32(int crc, byte[] array, int offset, int length) {
        int len = Math.min(array.length - offset, length);
        for (int i = 0; i < len; i++) {
            crc = (crc >>> 8) ^ CRC_TABLE[(array[offset + i] ^ crc) & 255];
        }
        return crc;
    }

    public static short updateChecksum16(short checksum, byte[] array, int length) {
        for (int i = 0; i < Math.min(array.length, length); i++) {
            checksum = (short) (checksum + ((short) (array[i] & 255)));
            // Rotates left by one bit within 16 bits, so 0x8001 becomes 0x0003.
            checksum = (short) (((checksum & 0xFFFF) >>> 15) | (checksum << 1));
        }
        return checksum;
    }
}
