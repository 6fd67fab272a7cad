package unnamed;

/**
 * Keeps only the base header; the body reads store nothing.
 */
public class PrefixedHeader extends BaseHeader {
    public PrefixedHeader(BaseHeader baseHeader, byte[] body) {
        super(baseHeader);
        // header fields are read at offsets 0, 4 and 6; the values are not kept
        ByteUtils.readInt(body,0);
        ByteUtils.readShort(body,4);
        ByteUtils.readShort(body,6);
    }
}
