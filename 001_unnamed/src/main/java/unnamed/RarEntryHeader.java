/*
 * Decodes a fixed-layout record from raw bytes on top of an existing subtype record and logs its
 * fields. It reads an int at offset 0, single bytes at 4 and 5, and an int at offset 6.
 */
package unnamed;

public class RarEntryHeader extends SubtypeRecord {
    public static final Logger6 log = LogProvider.forClass(RarEntryHeader.class);
    public final int unpackedSize;
    public byte unpVersion;
    public byte method;
    public final int crc;
    public RarEntryHeader(SubtypeRecord subtypeRecord, byte[] data) {
        super(subtypeRecord);
        this.unpackedSize = RawBytes.readInt(data, 0);
        // Both fields start at zero, so the OR just stores the byte; narrowing back to byte keeps
        // the bit pattern, so values above 127 appear negative.
        this.unpVersion |= (data[4] & 255);
        this.method |= (data[5] & 255);
        this.crc = RawBytes.readInt(data, 6);
    }

    @Override
    public void printInfo() {
        super.printInfo();
        log.info("unpSize: "+this.unpackedSize);
        log.info("unpVersion: "+this.unpVersion);
        log.info("method: "+this.method);
        log.info("EACRC:"+this.crc);
    }
}
