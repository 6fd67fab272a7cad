package unnamed;

/**
 * The packed tables of the charset detector's state machines, under the name the tables use:
 * PackedBits with pack(), which puts eight 4-bit values into one int, the first lowest.
 */
public class BitPacker extends PackedBits {
    public BitPacker(int indexShift, int indexMask, int bitWidth, int valueMask, int[] data) {
        super(indexShift, indexMask, bitWidth, valueMask, data);
    }

    public static int pack(int a, int b, int c, int d, int e, int f, int g, int h) {
        return packOctet(a, b, c, d, e, f, g, h);
    }
}
