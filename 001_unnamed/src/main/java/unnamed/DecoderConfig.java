package unnamed;

public class DecoderConfig extends BaseCodec
{
    public static int[] primaryTable = new int[]
                                             { 
                BitPacker.pack( 2,0,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,1,0,0,0,0),
                BitPacker.pack(0,0,0,0,3,0,0,0),
                BitPacker.pack(0,4,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,5,0,0,0,0),
                BitPacker.pack(0,0,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,0,0,0,0,0),
                BitPacker.pack(0,0,0,0,0,0,0,0),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                BitPacker.pack(2,2,2,2,2,2,2,2),
                                             };
    
    public static int[] secondaryTable = new int[] { 
                        BitPacker.pack( 0,3,1,0,0,0,1,1),
                        BitPacker.pack( 1,1,1,1,2,2,2,2),
                        BitPacker.pack( 2,2,1,1,1,4,1,1),
                        BitPacker.pack( 1,1,1,1,5,1,1,1),
                        BitPacker.pack( 1,1,1,2,0,0,0,0),
                                                  };
    
    public static int[] zeroTable = new int[] { 0,0,0,0,0,0 };
    
    public DecoderConfig()
    {
        super(new BitPacker(3, 7, 2, 15, primaryTable), 6, new BitPacker(3, 7, 2, 15, secondaryTable), zeroTable, CharsetNames.DEFAULT);
    }
}
