/*
 * A ChunkSource that carries a byte array along with a long offset and an int type, exposed
 * through plain getters and setters.
 */
package unnamed;

public class DataChunk extends ChunkSource {
    public byte[] data;
    public long offset;
    public int type;

    public byte[] getData() {
        return this.data;
    }

    /**
     * Stores the caller's array itself, so later changes to it show here.
     */
    public void setData(byte[] data2) {
        this.data = data2;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long offset2) {
        this.offset = offset2;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type2) {
        this.type = type2;
    }
}
