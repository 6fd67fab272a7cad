/*
 * Reads an 8-byte little-endian header: the int length at offset 0, then flags and count as shorts
 * at offsets 4 and 6.
 */
package unnamed;

public class PacketHeader extends BaseRecord {
    public int length = 0;
    public short flags = 0;
    public short count = 0;
    
    public PacketHeader(BaseRecord parent, byte[] data) {
        super(parent);
        this.length = ByteUtils.readIntLE(data, 0);
        this.flags = ByteUtils.readShortLE(data, 4);
        this.count = ByteUtils.readShortLE(data, 6);
    }
}
