package unnamed;

/**
 * The base header, with the int and the two shorts its body holds.
 */
public class PrefixedHeader extends BaseHeader {
    public int intField;
    public short firstShortField;
    public short secondShortField;

    public PrefixedHeader(BaseHeader baseHeader, byte[] body) {
        super(baseHeader);
        // header fields are read at offsets 0, 4 and 6
        intField = ByteUtils.readInt(body,0);
        firstShortField = ByteUtils.readShort(body,4);
        secondShortField = ByteUtils.readShort(body,6);
    }
}
