package unnamed;

/**
 * Both tables are built from groups of eight entries, one group per BitPacker.pack call. The
 * arrays are public, static and mutable, so changing an entry changes every instance.
 */
public class ConvolutionCodeConfig extends BaseCodec {
	
	/**
	 * 32 packed groups, so 256 entries. Every value lies between 0 and 15.
	 */
	public static int[] outputTable = new int[] {
			BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,1,1,1,0,0), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,0,1,1,1,1),
			BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,1,1,1,1,1),
			BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,1,1,1,1,1),
			BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,1,1,1,1,1),
			BitPacker.pack(2,2,2,2,3,3,3,3), BitPacker.pack(4,4,4,4,4,4,4,4), BitPacker.pack(4,4,4,4,4,4,4,4), BitPacker.pack(4,4,4,4,4,4,4,4),
			BitPacker.pack(5,5,5,5,5,5,5,5), BitPacker.pack(5,5,5,5,5,5,5,5), BitPacker.pack(5,5,5,5,5,5,5,5), BitPacker.pack(5,5,5,5,5,5,5,5),
			BitPacker.pack(0,0,6,6,6,6,6,6), BitPacker.pack(6,6,6,6,6,6,6,6), BitPacker.pack(6,6,6,6,6,6,6,6), BitPacker.pack(6,6,6,6,6,6,6,6),
			BitPacker.pack(7,8,8,8,8,8,8,8), BitPacker.pack(8,8,8,8,8,9,8,8), BitPacker.pack(10,11,11,11,11,11,11,11), BitPacker.pack(12,13,13,13,14,15,0,0)
	};

	/**
	 * 26 packed groups, so 208 entries.
	 */
	public static int[] transitionTable = new int[] {
			BitPacker.pack(1,0,1,1,1,1,12,10), BitPacker.pack(9,11,8,7,6,5,4,3), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,1,1,1,1,1,1),
			BitPacker.pack(2,2,2,2,2,2,2,2), BitPacker.pack(2,2,2,2,2,2,2,2), BitPacker.pack(1,1,5,5,5,5,1,1), BitPacker.pack(1,1,1,1,1,1,1,1),
			BitPacker.pack(1,1,1,5,5,5,1,1), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,7,7,7,7,1,1), BitPacker.pack(1,1,1,1,1,1,1,1),
			BitPacker.pack(1,1,1,1,7,7,1,1), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,9,9,9,9,1,1), BitPacker.pack(1,1,1,1,1,1,1,1),
			BitPacker.pack(1,1,1,1,9,9,1,1), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,12,12,12,12,1,1), BitPacker.pack(1,1,1,1,1,1,1,1),
			BitPacker.pack(1,1,1,1,1,12,1,1), BitPacker.pack(1,1,1,1,1,1,1,1), BitPacker.pack(1,1,12,12,12,1,1,1), BitPacker.pack(1,1,1,1,1,1,1,1),
			BitPacker.pack(1,1,0,0,0,0,1,1), BitPacker.pack(1,1,1,1,1,1,1,1)
	};

	/**
	 * Holds 16 entries, matching the 16 passed to the base constructor. Its values run from 0 to
	 * 6.
	 */
	public static int[] stateMap = new int[] {
			0,1,0,0,0,0,2,3,3,3,4,4,5,5,6,6
	};

	public ConvolutionCodeConfig() {
		// Both packers take the same four leading arguments and differ only in their table.
		super(
				new BitPacker(3, 7, 0x02, 0x0f, outputTable),
				16,
				new BitPacker(3, 7, 0x02, 0x0f, transitionTable),
				stateMap,
				CharsetNames.UTF8);
	}
	
}
