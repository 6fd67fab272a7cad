/*
 * Header that extends BaseHeader with a 16-bit subtype read little-endian from bytes 0 and 1 of
 * rawHeader and a level taken from byte 2; rawHeader needs at least three bytes. The copy
 * constructor duplicates both values, and logDetails adds them to the base log output.
 */
package unnamed;

public class SubtypedHeader extends BaseHeader {
    public static final ClassLogger logger = ClassLoggerFactory.getLogger(SubtypedHeader.class);
    public byte level;
    public final short subtypeCode;

    public SubtypedHeader(BaseHeader header, byte[] rawHeader) {
        super(header);
        this.subtypeCode = ByteUtils.readShortLE(rawHeader, 0);
        // level starts at 0, so the OR simply stores byte 2; the & 255 treats it as unsigned, so a
        // raw 0x05 gives level 5.
        this.level = (byte) (this.level | (rawHeader[2] & 255));
    }

    public NtfsHeaderType getSubtype() {
        return NtfsHeaderType.fromValue(this.subtypeCode);
    }

    public byte getLevel() {
        return this.level;
    }

    public SubtypedHeader(SubtypedHeader other) {
        super(other);
        this.subtypeCode = other.subtypeCode;
        this.level = other.getLevel();
    }

    @Override
    public void logDetails() {
        super.logDetails();
        if (logger.isEnabled()) {
            // The subtype is logged as the NtfsHeaderType that fromValue maps the raw code to, and
            // only when the logger is enabled.
            logger.log("subtype: {}", getSubtype());
            logger.log("level: {}", Byte.valueOf(this.level));
        }
    }
}
