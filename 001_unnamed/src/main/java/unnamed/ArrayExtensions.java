package unnamed;

import java.util.Arrays;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public class ArrayExtensions {
    public static final <T> List<T> asList(T[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        List<T> list = Arrays.asList(array);
        Intrinsics.checkNotNullExpressionValue(list, "asList(this)");
        return list;
    }

    /**
     * Copies the source range [i2, i3) into destination starting at index i, then returns
     * destination. For example, i2 = 2 and i3 = 5 copy 3 bytes. If the range is negative or out of
     * bounds, System.arraycopy throws.
     */
    public static final byte[] copyInto(byte[] array, byte[] destination, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        System.arraycopy(array, i2, destination, i, i3 - i2);
        return destination;
    }

    public static final byte[] copyOfRange(byte[] array, int i, int i2) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // Arrays.copyOfRange pads with zeros when i2 is past array.length, so i2 is checked
        // against the length before copying.
        RangeChecks.checkToIndex(i2, array.length);
        byte[] copy = Arrays.copyOfRange(array, i, i2);
        Intrinsics.checkNotNullExpressionValue(copy, "copyOfRange(this, fromIndex, toIndex)");
        return copy;
    }

    public static final <T> void fill(T[] array, T t, int i, int i2) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Arrays.fill(array, i, i2, t);
    }

    /**
     * Each bit of i4 marks an argument to default: bit 2 sets i to 0, bit 4 sets i2 to 0, and bit
     * 8 sets i3 to array.length. For example, i4 = 14 copies the whole array to the start of
     * destination.
     */
    public static byte[] copyInto$default(byte[] array, byte[] destination, int i, int i2, int i3, int i4, Object obj) {
        return ArrayExtensions.copyInto(array, destination, (i4 & 2) != 0 ? 0 : i, (i4 & 4) != 0 ? 0 : i2, (i4 & 8) != 0 ? array.length : i3);
    }

    /**
     * Bit 2 of i3 sets the start to 0, and bit 4 sets the end to array.length.
     */
    public static void fill$default(Object[] array, Object obj, int i, int i2, int i3, Object obj2) {
        ArrayExtensions.fill(array, obj, (i3 & 2) != 0 ? 0 : i, (i3 & 4) != 0 ? array.length : i2);
    }
}
