/*
 * Copies a base header, then reads each optional field from the extension bytes only when the
 * header flags it, in a fixed order.
 */
package unnamed;

public class BaseHeaderReader extends BaseHeader {
    public int intField;
    public long extraField;

    public BaseHeaderReader(BaseHeader baseHeader, byte[] headerExt) {
        super(baseHeader);
        int offset = 0;
        if (hasIntField()) {
            intField = BinaryReader.readInt(headerExt, offset);
            // The int takes four bytes, so the next field starts after it; without the int it
            // starts at 0.
            offset += 4;
        }
        if (hasExtraField()) {
            extraField = BinaryReader.readValue(headerExt, offset);
        }
    }
}
