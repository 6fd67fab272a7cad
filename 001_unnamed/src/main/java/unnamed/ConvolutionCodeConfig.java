/*
 * Configures a BaseCodec with fixed lookup data: two tables of packed groups, each wrapped in a
 * PackedBits built with the same four parameters, the count 16, a 16-entry int map and the UTF-8
 * charset name from juniversalchardet's Constants. All of this data lives in static fields, so
 * every instance the constructor builds receives the same arrays.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

/**
 * Both tables are built from groups of eight entries, one group per PackedBits.pack call. The
 * arrays are public, static and mutable, so changing an entry changes every instance.
 */
public class ConvolutionCodeConfig extends BaseCodec {
	
	/**
	 * Thirty-two packed groups of eight, so 256 entries in all; values run from 0 to 15.
	 */
	public static int[] outputTable = new int[] {
			PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,0,0), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,0,1,1,1,1),
			PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1),
			PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1),
			PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1),
			PackedBits.packOctet(2,2,2,2,3,3,3,3), PackedBits.packOctet(4,4,4,4,4,4,4,4), PackedBits.packOctet(4,4,4,4,4,4,4,4), PackedBits.packOctet(4,4,4,4,4,4,4,4),
			PackedBits.packOctet(5,5,5,5,5,5,5,5), PackedBits.packOctet(5,5,5,5,5,5,5,5), PackedBits.packOctet(5,5,5,5,5,5,5,5), PackedBits.packOctet(5,5,5,5,5,5,5,5),
			PackedBits.packOctet(0,0,6,6,6,6,6,6), PackedBits.packOctet(6,6,6,6,6,6,6,6), PackedBits.packOctet(6,6,6,6,6,6,6,6), PackedBits.packOctet(6,6,6,6,6,6,6,6),
			PackedBits.packOctet(7,8,8,8,8,8,8,8), PackedBits.packOctet(8,8,8,8,8,9,8,8), PackedBits.packOctet(10,11,11,11,11,11,11,11), PackedBits.packOctet(12,13,13,13,14,15,0,0)
	};

	/**
	 * Twenty-six packed groups of eight, so 208 entries; values run from 0 to 12.
	 */
	public static int[] transitionTable = new int[] {
			PackedBits.packOctet(1,0,1,1,1,1,12,10), PackedBits.packOctet(9,11,8,7,6,5,4,3), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1),
			PackedBits.packOctet(2,2,2,2,2,2,2,2), PackedBits.packOctet(2,2,2,2,2,2,2,2), PackedBits.packOctet(1,1,5,5,5,5,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1),
			PackedBits.packOctet(1,1,1,5,5,5,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,7,7,7,7,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1),
			PackedBits.packOctet(1,1,1,1,7,7,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,9,9,9,9,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1),
			PackedBits.packOctet(1,1,1,1,9,9,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,12,12,12,12,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1),
			PackedBits.packOctet(1,1,1,1,1,12,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1), PackedBits.packOctet(1,1,12,12,12,1,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1),
			PackedBits.packOctet(1,1,0,0,0,0,1,1), PackedBits.packOctet(1,1,1,1,1,1,1,1)
	};

	/**
	 * Sixteen entries with values from 0 to 6; the 16 passed to the base constructor equals this
	 * array's length.
	 */
	public static int[] stateMap = new int[] {
			0,1,0,0,0,0,2,3,3,3,4,4,5,5,6,6
	};

	public ConvolutionCodeConfig() {
		// Argument order is output table, the count 16, transition table, state map, then charset
		// name; both tables are PackedBits, so swapping them would still compile but hand each
		// table to the other slot.
		super(
				new PackedBits(3, 7, 0x02, 0x0f, outputTable),
				16,
				new PackedBits(3, 7, 0x02, 0x0f, transitionTable),
				stateMap,
				Constants.CHARSET_UTF_8);
	}
	
}
