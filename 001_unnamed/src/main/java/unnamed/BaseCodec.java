package unnamed;

/**
 * The coding state machine's model for one multi-byte charset: a class for each byte value, the
 * next state for each (state, class) pair, and the character length that each class starts.
 * StreamDecoder walks it byte by byte; the tables are the subclasses' (CodeTable, DecoderConfig...).
 */
public class BaseCodec {
    public final PackedBits classTable;
    public final int classFactor;
    public final PackedBits stateTable;
    public final int[] charLenTable;
    public final String name;

    public BaseCodec(PackedBits classTable, int classFactor, PackedBits stateTable, int[] charLenTable,
            String name) {
        this.classTable = classTable;
        this.classFactor = classFactor;
        this.stateTable = stateTable;
        this.charLenTable = charLenTable;
        this.name = name;
    }

    public int getByteClass(byte b) {
        return classTable.get(b & 0xFF);
    }

    public int getNextState(int byteClass, int currentState) {
        return stateTable.get(currentState * classFactor + byteClass);
    }

    public int getCharLength(int byteClass) {
        return charLenTable[byteClass];
    }

    public String getName() {
        return name;
    }
}
