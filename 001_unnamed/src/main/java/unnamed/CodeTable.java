package unnamed;

/**
 * 编码表
 *
 */
public class CodeTable extends BaseCodec {
    
    /**
     * 32 entries of 8 packed values each give one value per byte 0x00 to 0xFF. Entry i covers
     * bytes 8i to 8i+7; for example, byte 0x41 is entry 8, position 1, value 2.
     */
    public static int[] firstTable = { BitPacker.pack(1,1,1,1,1,1,1,1),//0x00-0x07
                                        BitPacker.pack(1,1,1,1,1,1,0,0),//0x08-0x0F
                                        BitPacker.pack(1,1,1,1,1,1,1,1),//0x10-0x17
                                        BitPacker.pack(1,1,1,0,1,1,1,1),//0x18-0x1F
                                        BitPacker.pack(1,1,1,1,1,1,1,1),//0x20-0x27
                                        BitPacker.pack(1,1,1,1,1,1,1,1),//0x28-0x2F
                                        BitPacker.pack(3,3,3,3,3,3,3,3),//0x30-0x37
                                        BitPacker.pack(3,3,1,1,1,1,1,1),//0x38-0x3F
                                        BitPacker.pack(2,2,2,2,2,2,2,2),//0x40-0x47
                                        BitPacker.pack(2,2,2,2,2,2,2,2),//0x48-0x4F
                                        BitPacker.pack(2,2,2,2,2,2,2,2),//0x50-0x57
                                        BitPacker.pack(2,2,2,2,2,2,2,2),//0x58-0x5F
                                        BitPacker.pack(2,2,2,2,2,2,2,2),//0x60-0x67
                                        BitPacker.pack(2,2,2,2,2,2,2,2),//0x68-0x6F
                                        BitPacker.pack(2,2,2,2,2,2,2,2),//0x70-0x77
                                        BitPacker.pack(2,2,2,2,2,2,2,4),//0x78-0x7F
                                        BitPacker.pack(5,6,6,6,6,6,6,6),//0x80-0x87
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0x88-0x8F
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0x90-0x97
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0x98-0x9F
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0xA0-0xA7
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0xA8-0xAF
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0xB0-0xB7
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0xB8-0xBF
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0xC0-0xC7
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0xC8-0xCF
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0xD0-0xD7
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0xD8-0xDF
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0xE0-0xE7
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0xE8-0xEF
                                        BitPacker.pack(6,6,6,6,6,6,6,6),//0xF0-0xF7
                                        BitPacker.pack(6,6,6,6,6,6,6,0) // 0xF8-0xFF
    };
    
    /**
     * Six entries hold 48 packed values, all between 0 and 5.
     */
    public static int[] secondTable = {    BitPacker.pack(1,0,0,0,0,0,3,1),
                                            BitPacker.pack(1,1,1,1,1,1,2,2),
                                            BitPacker.pack(2,2,2,2,2,1,1,0),
                                            BitPacker.pack(4,1,0,0,1,1,1,1),
                                            BitPacker.pack(1,1,5,1,1,1,2,1),
                                            BitPacker.pack(1,1,0,0,0,0,0,0)
    
    };
    
    /**
     * Indices 0 to 6 match the largest value, 6, stored in firstTable. Adding a larger value there
     * needs a longer array.
     */
    public static int[] typeTable = {0,1,1,1,1,1,2};
    
    /**
     * Both tables go through identical BitPacker parameters, so their entries must be packed the
     * same way.
     */
    public CodeTable() {
        super(new BitPacker(3,7,2,15,firstTable),
                7,
                new BitPacker(3,7,2,15,secondTable), 
                typeTable, CharsetNames.DEFAULT_CHARSET);
    }
    
}
