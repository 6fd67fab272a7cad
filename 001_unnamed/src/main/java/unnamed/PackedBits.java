/*
 * Reads small fixed-width values packed into an int array and builds packed ints from 16-, 8- or
 * 4-bit parts. The constructor stores a copy of the array, so later changes to the caller's array
 * do not affect get.
 */
package unnamed;

/**
 * 用于在给定索引处获取位
 *
 */

public class PackedBits {
    public int[] data;

    public int indexShift;

    public int indexMask;

    public int valueMask;

    public int bitWidth;

    /**
     * 根据输入参数创建新的打包集
     *
     */
    public PackedBits(int indexShiftIn, int indexMaskIn, int bitWidthIn, int valueMaskIn, int[] dataIn) {
        indexShift = indexShiftIn;
        indexMask = indexMaskIn;
        bitWidth = bitWidthIn;
        valueMask = valueMaskIn;
        data = dataIn.clone();
    }

    /**
     * 获取指定索引的位
     */
    public int get(int index) {
        // The bitWidth field is a shift: with indexShift 3, indexMask 7, bitWidth 2 and valueMask
        // 15, index 10 reads data[1] shifted right by (10 & 7) << 2 = 8, masked to 4 bits.
        int offset = (index & indexMask) << bitWidth;
        int part = data[index >> indexShift];
        return (part >> offset) & valueMask;
    }

    /**
     * 将两个值打包到一个整数中
     */
    public static int packPair(int valueA, int valueB) {
        // Each value must fit its slot or it spills into the next one; packQuad(1, 2, 3, 4) gives
        // 0x04030201.
        return valueA | (valueB << 16);
    }

    /**
     * 将四个值打包到一个整数中
     */
    public static int packQuad(int valueA, int valueB, int valueC, int valueD) {
        return packPair(valueA | (valueB << 8), valueC | (valueD << 8));
    }

    /**
     * 将八个值打包到一个整数中
     */
    public static int packOctet(
            int valueA,
            int valueB,
            int valueC,
            int valueD,
            int valueE,
            int valueF,
            int valueG,
            int valueH) {
        return packQuad(
                valueA | (valueB << 4),
                valueC | (valueD << 4),
                valueE | (valueF << 4),
                valueG | (valueH << 4));
    }
}
