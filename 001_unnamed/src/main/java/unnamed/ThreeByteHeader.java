/*
 * Copies a base header, reads the first three bytes of data into fields, then calls ByteUtils.skip
 * with 3; data must hold at least three bytes.
 */
package unnamed;

public class ThreeByteHeader extends BaseHeader {
    public byte byte0;
    public byte byte1;
    public byte byte2;

    public ThreeByteHeader(BaseHeader header, byte[] data) {
        super(header);
        this.byte0 |= data[0] & 0xff;
        this.byte1 |= data[1] & 0xff;
        this.byte2 |= data[2] & 0xff;
        ByteUtils.skip(data, 3);
    }
}
