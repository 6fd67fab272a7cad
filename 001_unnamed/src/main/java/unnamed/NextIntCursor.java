/*
 * Exposes one int stored at position in a byte buffer, read and written through ByteUtils.
 * nextValue caches the last value read or written and is the only storage when the buffer is null.
 */
package unnamed;

public class NextIntCursor extends ByteRecordBase {
    public int nextValue;

    public NextIntCursor(byte[] buffer) {
        super(buffer);
    }

    /**
     * With no buffer, the cached value is returned without reading.
     */
    public int readNextValue() {
        if (data != null) {
            nextValue = ByteUtils.readInt(data, position);
        }
        return nextValue;
    }

    public void writeNextValue(int value) {
        nextValue = value;
        if (data != null) {
            ByteUtils.writeInt(data, position, nextValue);
        }
    }

    public void copyNextFrom(NextIntCursor other) {
        writeNextValue(other.getValue());
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("State[\n");
        sb.append("  pos=").append(position).append("\n");
        sb.append("  size=").append(4).append("\n");
        // Calling readNextValue here also refreshes the cached nextValue from the buffer.
        sb.append("  next=").append(readNextValue()).append("\n");
        sb.append("]");
        return sb.toString();
    }
}
