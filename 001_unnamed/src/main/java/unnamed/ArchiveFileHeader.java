/*
 * Parses the variable part of an archive block header from a byte array into public fields,
 * building on the PackEntry passed to the constructor, whose flags, headerType and blockSize drive
 * the flag tests. The constructor moves one cursor through the bytes in a fixed order: sizes and
 * ids, high size words when the large-file flag is set, the name, an optional sub-header tail and
 * an optional 8 byte salt. The name, tail and salt lengths are clamped to the bytes that are left.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public class ArchiveFileHeader extends PackEntry {

    // full packed size: high part shifted up 32 bits, low part from getPackSize()
    public long packedSize;

    public long packedSizeLow;

    /**
     * Holds the name length after the constructor clamps it, which is not always the raw header
     * value.
     */
    public short nameSize;

    public String fileName;

    // name decoded from the bytes after the first zero byte
    public String unicodeName;

    public byte hostOs;

    public byte compressionMethod;

    // header bytes that follow the name in a sub header
    public byte[] extendedHeader;

    public final int addSize;

    // DOS packed date and time
    public final int headerSize;

    // high 32 bits of the packed size
    public final int highPackedSize;

    // high 32 bits of the unpacked size
    public int highUnpackedSize;

    // full unpacked size
    public long unpackedSize;

    // raw name bytes
    public final byte[] nameBytes;

    // 8 byte salt
    public final byte[] extraBytes = new byte[8];

    static {
        LoggerProvider.getLogger(ArchiveFileHeader.class);
    }

    /**
     * Fixed offsets: 0 low size, 4 host byte, 5 addSize, 9 headerSize, 13 hostOs, 14 compression
     * method, 15 name size, 17 attributes. The name starts at 21, or at 29 when the two high size
     * words are present.
     */
    public ArchiveFileHeader(PackEntry packEntry, byte[] headTailBytes) {
        super(packEntry);
        int index = 0;
        packedSizeLow = ByteUtils.readIntAsLong(headTailBytes, index);
        index += 4;
        // The result of parseHostByte is dropped; hostOs is read separately at offset 13.
        ArchiveUtils.parseHostByte(headTailBytes[index]);
        index++;
        addSize = ByteUtils.readInt(headTailBytes, index);
        index += 4;
        headerSize = ByteUtils.readInt(headTailBytes, index);
        index += 4;
        // hostOs starts at zero, so the OR just stores the unsigned byte. The same holds for
        // compressionMethod.
        hostOs |= headTailBytes[index] & 0xFF;
        index++;
        compressionMethod |= headTailBytes[index] & 0xFF;
        index++;
        nameSize = ByteUtils.readShort(headTailBytes, index);
        index += 2;
        // file attributes, read but not kept
        ByteUtils.readInt(headTailBytes, index);
        index += 4;
        if (isLargeFile()) {
            // high 32 bits of the packed and the unpacked size
            highPackedSize = ByteUtils.readInt(headTailBytes, index);
            index += 4;
            highUnpackedSize = ByteUtils.readInt(headTailBytes, index);
            index += 4;

        } else {
            highPackedSize = highUnpackedSize = 0;
            // Without the large-file flag, a low size of -1 sets highUnpackedSize to
            // Integer.MAX_VALUE, which puts unpackedSize near the top of the long range.
            if (packedSizeLow == -1L) {
                highUnpackedSize = Integer.MAX_VALUE;
            }
        }
        packedSize = highPackedSize;
        // Example: highPackedSize 1 and a low part of 16 give 4294967312.
        packedSize = (packedSize << 32) | getPackSize();

        unpackedSize = highUnpackedSize;
        // Here addition, not OR, joins the halves. With highUnpackedSize 2 and packedSizeLow 5 the
        // result is 2 * 4294967296 + 5 = 8589934597.
        unpackedSize = (unpackedSize << 32) + packedSizeLow;

        // Masking reads the short as unsigned, so a stored -1 becomes 65535 before the 4096 cap.
        // The length is then cut to the bytes left; for example, a size of 300 with 120 bytes left
        // gives 120.
        int nameLength = nameSize & 0xFFFF;
        if (nameLength > 4096) {
            nameLength = 4096;
        }
        nameLength = Math.min(nameLength, Math.max(0, headTailBytes.length - index));
        // Writing the clamped length back keeps the copy loop, the unicode split and the
        // sub-header size in step with nameBytes.
        nameSize = (short) nameLength;
        this.nameBytes = new byte[nameSize];

        for (int i = 0; i < this.nameSize; i++) {
            this.nameBytes[i] = headTailBytes[index++];
        }

        if (isFileHeader()) {
            if (isUnicode()) {
                fileName = "";
                unicodeName = "";
                int pos;
                // The first zero byte splits the plain name from the encoded one. With no zero,
                // pos reaches the end and unicodeName stays empty.
                for (pos = 0; pos < nameBytes.length; pos++) {
                    if (nameBytes[pos] == 0) {
                        break;
                    }
                }
                byte[] name = new byte[pos];
                System.arraycopy(nameBytes, 0, name, 0, name.length);
                fileName = new String(name);
                if (pos != this.nameSize) {
                    unicodeName = NameDecoder.decode(nameBytes, pos + 1);
                }
            } else {
                fileName = new String(nameBytes);
                unicodeName = "";
            }
        }
        if (BlockType2.NewSubHeader.matches(headerType)) {
            // header bytes left after the fixed part and the name
            int size = blockSize - 32 - this.nameSize;
            if (isSalted()) {
                // Example: blockSize 70, nameSize 20 and a salt give 70 - 32 - 20 - 8 = 10 tail
                // bytes, before clamping to what is left.
                size -= 8;
            }
            size = Math.min(size, headTailBytes.length - index);
            // A zero or negative size leaves extendedHeader null.
            if (size > 0) {
                extendedHeader = new byte[size];
                for (int s = 0; s < extendedHeader.length; s++) {
                    extendedHeader[s] = headTailBytes[index++];
                }
            }
            if (ByteSignature.marker.matches(nameBytes) && extendedHeader != null && extendedHeader.length >= 12) {
                // these four bytes are read but not used
                byte[] extended = extendedHeader;
                byte first = extended[8];
                byte second = extended[9];
                byte third = extended[10];
                byte fourth = extended[11];
            }
        }
        // With fewer than 8 bytes left, the salt stays all zero.
        if (isSalted() && headTailBytes.length - index >= 8) {
            for (int b = 0; b < 8; b++) {
                extraBytes[b] = headTailBytes[index++];
            }

        }
        dosTimeToDate(headerSize);
    }

    /**
     * Unpacks a DOS date-time int: year since 1980 in bits 25 to 31, month in 21 to 24, day in 16
     * to 20, hour in 11 to 15, minute in 5 to 10, and seconds halved in 0 to 4, so a seconds field
     * of 10 gives 20.
     */
    public final Date dosTimeToDate(int dosTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, (dosTime >>> 25) + 1980);
        // Calendar months start at 0, hence the minus one. The default lenient Calendar rolls a
        // zero month or day back rather than failing.
        calendar.set(Calendar.MONTH, ((dosTime >>> 21) & 0xF) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, ((dosTime >>> 16) & 0x1F));
        calendar.set(Calendar.HOUR_OF_DAY, (dosTime >>> 11) & 0x1F);
        calendar.set(Calendar.MINUTE, (dosTime >>> 5) & 0x3F);
        calendar.set(Calendar.SECOND, (dosTime & 0x1F) * 2);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    public int getAddSize() {
        return addSize;
    }

    public boolean isDirectory() {
        // True only when all three bits 0x20, 0x40 and 0x80 are set.
        return (flags & 0xe0) == 224;
    }

    public boolean isEncrypted() {
        return (flags & 4) != 0;
    }

    @Deprecated
    public String getName() {
        return fileName;
    }

    public boolean isFileHeader() {
        return BlockType2.FileHeader.matches(headerType);
    }

    public boolean isUnicode() {
        return (flags & 0x200) != 0;
    }

    public boolean isLargeFile() {
        return (flags & 0x100) != 0;
    }

    @Deprecated
    public String getUnicodeName() {
        return this.unicodeName;
    }

    public long getPackedSize() {
        return packedSize;
    }

    public long getUnpackedSize() {
        return unpackedSize;
    }

    public byte[] getExtraBytes() {
        return extraBytes;
    }

    public byte getCompressionMethod() {
        return compressionMethod;
    }

    public boolean hasWindowMask() {
        return (flags & 0x10) != 0;
    }

    public boolean hasComment() {
        return (flags & 2) != 0;
    }

    public boolean isSalted() {
        return (flags & 0x400) != 0;
    }

    public byte getHostOs() {
        return hostOs;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
