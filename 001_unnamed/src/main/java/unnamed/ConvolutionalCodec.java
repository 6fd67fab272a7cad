/*
 * Configures BaseCodec with fixed static tables. trellisTable and polyTable are each wrapped in a
 * PackedBits with the same parameters, and each of their ints is built by PackedBits.packOctet
 * from eight small values. They are passed together with typeTable, the value 5 and a charset
 * constant from the universalchardet library's Constants. The tables are public, static and
 * non-final and shared by every instance, so reassigning or editing them changes what later
 * constructions receive.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class ConvolutionalCodec extends BaseCodec
{

    public static int polyTable[] = {
        PackedBits.packOctet(1, 0, 0, 3, 1, 1, 1, 1), PackedBits.packOctet(1, 1, 2, 2, 2, 2, 2, 1), PackedBits.packOctet(1, 0, 0, 0, 0, 0, 0, 0)
    };
    public static int trellisTable[];
    public static int typeTable[] = {
        0, 1, 1, 2, 0
    };

    public ConvolutionalCodec()
    {
        // Both PackedBits get identical parameters (3, 7, 2, 15) and differ only in their table.
        // trellisTable is already filled here because the static initializer runs before any
        // constructor.
        super(new PackedBits(3, 7, 2, 15, trellisTable), 5, new PackedBits(3, 7, 2, 15, polyTable), typeTable, Constants.CHARSET_BIG5);
    }

    static 
    {
        // Filled in the static block rather than at declaration; any reorder must keep it assigned
        // before the first constructor call.
        trellisTable = (new int[] {
            PackedBits.packOctet(1, 1, 1, 1, 1, 1, 1, 1), PackedBits.packOctet(1, 1, 1, 1, 1, 1, 0, 0), PackedBits.packOctet(1, 1, 1, 1, 1, 1, 1, 1), PackedBits.packOctet(1, 1, 1, 0, 1, 1, 1, 1), PackedBits.packOctet(1, 1, 1, 1, 1, 1, 1, 1), PackedBits.packOctet(1, 1, 1, 1, 1, 1, 1, 1), PackedBits.packOctet(1, 1, 1, 1, 1, 1, 1, 1), PackedBits.packOctet(1, 1, 1, 1, 1, 1, 1, 1), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 1), PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 3, 3, 3, 3, 3, 3, 3), PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 3), PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 3), PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 3), PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 3), PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 3), PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 3), PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 3), 
            PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 3), PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 3), PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 3), PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 3), PackedBits.packOctet(3, 3, 3, 3, 3, 3, 3, 0)
        });
    }
}
