/*
 * Wraps fixed lookup data for BaseCodec and tags it with the juniversalchardet ISO-2022-KR charset
 * name. The superclass receives two tables of packed small integers, each inside a PackedBits
 * built with the same four parameters. It also receives a count of six and a six-element zero
 * array. The static arrays are built once when the class loads, and every instance shares them.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class DecoderConfig extends BaseCodec
{
    /**
     * Thirty-two packOctet calls of eight values each, so 256 values in all. Only the first
     * sixteen rows hold the scattered values 1 to 5. The last sixteen rows are uniformly 2.
     */
    public static int[] primaryTable = new int[]
                                             { 
                PackedBits.packOctet( 2,0,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,1,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,3,0,0,0),
                PackedBits.packOctet(0,4,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,5,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,0,0,0,0),
                PackedBits.packOctet(0,0,0,0,0,0,0,0),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                PackedBits.packOctet(2,2,2,2,2,2,2,2),
                                             };
    
    /**
     * Five packOctet calls of eight values each, so 40 values. They are wrapped with the same
     * PackedBits parameters as primaryTable.
     */
    public static int[] secondaryTable = new int[] { 
                        PackedBits.packOctet( 0,3,1,0,0,0,1,1),
                        PackedBits.packOctet( 1,1,1,1,2,2,2,2),
                        PackedBits.packOctet( 2,2,1,1,1,4,1,1),
                        PackedBits.packOctet( 1,1,1,1,5,1,1,1),
                        PackedBits.packOctet( 1,1,1,2,0,0,0,0),
                                                  };
    
    /**
     * Six entries, the same as the count 6 passed to the superclass beside the second table.
     */
    public static int[] zeroTable = new int[] { 0,0,0,0,0,0 };
    
    public DecoderConfig()
    {
        // Order of arguments to BaseCodec: primary PackedBits, the count 6, secondary PackedBits,
        // the zero array, then the charset name.
        super(new PackedBits(3, 7, 2, 15, primaryTable), 6, new PackedBits(3, 7, 2, 15, secondaryTable), zeroTable, Constants.CHARSET_ISO_2022_KR);
    }
}
