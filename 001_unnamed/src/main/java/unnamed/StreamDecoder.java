/*
 * Feeds bytes one at a time through a BaseCodec state table. It tracks the current state, the
 * bytes fed since the last byte taken in state 0, and the char length looked up when that byte
 * arrived.
 */
package unnamed;

public class StreamDecoder {
    public BaseCodec table;
    public int state;
    public int byteCount;
    public int lastValue;

    public StreamDecoder(BaseCodec table) {
        this.table = table;
        this.state = 0;
    }

    public int decodeByte(byte input) {
        int value = table.getByteClass(input);
        if (state == 0) {
            byteCount = 0;
            lastValue = table.getCharLength(value);
        }
        state = table.getNextState(value, state);
        byteCount++;
        return state;
    }

    public int getLastValue() {
        return lastValue;
    }

    public void reset() {
        state = 0;
    }

    public String getTableName() {
        return table.getName();
    }
}
