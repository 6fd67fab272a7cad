/*
 * Supplies BaseCodec with three static lookup tables and the GB18030 charset name from the
 * universalchardet constants. The two packed int tables are each wrapped in a PackedBits built
 * with the same parameters. typeTable and the number 7 are passed as plain values, and BaseCodec
 * does any lookups. Because all three tables are static fields, every CodeTable instance is built
 * from the same arrays.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

/**
 * 编码表
 *
 */
public class CodeTable extends BaseCodec {
    
    /**
     * Holds 32 ints, each built by packOctet from eight small values, so the table carries 256
     * values in all, one per byte value 0x00 to 0xFF. The trailing comment on each entry names the
     * eight byte values it covers; byte 0x41, for example, falls in the entry marked 0x40-0x47.
     * Every value used here lies between 0 and 6.
     */
    public static int[] firstTable = { PackedBits.packOctet(1,1,1,1,1,1,1,1),//0x00-0x07
                                        PackedBits.packOctet(1,1,1,1,1,1,0,0),//0x08-0x0F
                                        PackedBits.packOctet(1,1,1,1,1,1,1,1),//0x10-0x17
                                        PackedBits.packOctet(1,1,1,0,1,1,1,1),//0x18-0x1F
                                        PackedBits.packOctet(1,1,1,1,1,1,1,1),//0x20-0x27
                                        PackedBits.packOctet(1,1,1,1,1,1,1,1),//0x28-0x2F
                                        PackedBits.packOctet(3,3,3,3,3,3,3,3),//0x30-0x37
                                        PackedBits.packOctet(3,3,1,1,1,1,1,1),//0x38-0x3F
                                        PackedBits.packOctet(2,2,2,2,2,2,2,2),//0x40-0x47
                                        PackedBits.packOctet(2,2,2,2,2,2,2,2),//0x48-0x4F
                                        PackedBits.packOctet(2,2,2,2,2,2,2,2),//0x50-0x57
                                        PackedBits.packOctet(2,2,2,2,2,2,2,2),//0x58-0x5F
                                        PackedBits.packOctet(2,2,2,2,2,2,2,2),//0x60-0x67
                                        PackedBits.packOctet(2,2,2,2,2,2,2,2),//0x68-0x6F
                                        PackedBits.packOctet(2,2,2,2,2,2,2,2),//0x70-0x77
                                        PackedBits.packOctet(2,2,2,2,2,2,2,4),//0x78-0x7F
                                        PackedBits.packOctet(5,6,6,6,6,6,6,6),//0x80-0x87
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0x88-0x8F
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0x90-0x97
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0x98-0x9F
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0xA0-0xA7
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0xA8-0xAF
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0xB0-0xB7
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0xB8-0xBF
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0xC0-0xC7
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0xC8-0xCF
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0xD0-0xD7
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0xD8-0xDF
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0xE0-0xE7
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0xE8-0xEF
                                        PackedBits.packOctet(6,6,6,6,6,6,6,6),//0xF0-0xF7
                                        PackedBits.packOctet(6,6,6,6,6,6,6,0) // 0xF8-0xFF
    };
    
    /**
     * Six packed entries of eight values each, 48 values in all, using only values 0 to 5. Unlike
     * firstTable, its entries carry no byte-range comments.
     */
    public static int[] secondTable = {    PackedBits.packOctet(1,0,0,0,0,0,3,1),
                                            PackedBits.packOctet(1,1,1,1,1,1,2,2),
                                            PackedBits.packOctet(2,2,2,2,2,1,1,0),
                                            PackedBits.packOctet(4,1,0,0,1,1,1,1),
                                            PackedBits.packOctet(1,1,5,1,1,1,2,1),
                                            PackedBits.packOctet(1,1,0,0,0,0,0,0)
    
    };
    
    /**
     * Seven entries, at indexes 0 to 6, which is the same span as the values stored in firstTable.
     */
    public static int[] typeTable = {0,1,1,1,1,1,2};
    
    /**
     * Both tables go through identical PackedBits parameters, so their entries must be packed the
     * same way.
     */
    public CodeTable() {
        // The bare 7 equals both the length of typeTable and the count of distinct values, 0 to 6,
        // found in firstTable.
        super(new PackedBits(3,7,2,15,firstTable),
                7,
                new PackedBits(3,7,2,15,secondTable), 
                typeTable, Constants.CHARSET_GB18030);
    }
    
}
