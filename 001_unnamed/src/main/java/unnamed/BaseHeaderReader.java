package unnamed;

public class BaseHeaderReader extends BaseHeader {
    public BaseHeaderReader(BaseHeader baseHeader, byte[] headerExt) {
        super(baseHeader);
        int offset = 0;
        if (hasIntField()) {
            BinaryReader.readInt(headerExt, offset);
            offset += 4;
        }
        // The extra value starts after the 4-byte int when present, else at 0.
        if (hasExtraField()) {
            BinaryReader.readValue(headerExt, offset);
        }
    }
}
