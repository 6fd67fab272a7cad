package unnamed;

/**
 * 从字节数据中读取的头部信息
 */
public class FrameHeader extends HeaderBlock {
    /**
     * The flags read from the first byte.
     */
    public byte typeFlags;

    /**
     * The flags read from the seventh byte.
     */
    public byte statusFlags;

    /**
     * The short value read from offset 0.
     */
    public final short headerId;

    /**
     * The int value read from offset 2.
     */
    public final int dataSize;

    /**
     * Constructor.
     *
     * @param parent Block passed to the super class
     * @param data   Header bytes
     */
    public FrameHeader(HeaderBlock parent, byte[] data) {
        super(parent);
        final int value1 = 0xFF;
        // Reads indices 0 to 6, so data needs at least 7 bytes. headerId shares byte 0 with
        // typeFlags. Both flag fields start at zero, so |= just stores the byte.
        this.typeFlags |= data[0] & value1;
        this.headerId = ByteUtils.readShortLE(data, 0);
        this.dataSize = ByteUtils.readIntLE(data, 2);
        this.statusFlags |= data[6] & value1;
    }
}
