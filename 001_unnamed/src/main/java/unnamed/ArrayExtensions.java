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
     * Copies the source range [startIndex, endIndex) into destination starting at index destinationOffset, then returns
     * destination. For example, startIndex = 2 and endIndex = 5 copy 3 bytes. If the range is negative or out of
     * bounds, System.arraycopy throws.
     */
    public static final byte[] copyInto(byte[] array, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        System.arraycopy(array, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }

    public static final byte[] copyOfRange(byte[] array, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // Arrays.copyOfRange pads with zeros when toIndex is past array.length, so toIndex is checked
        // against the length before copying.
        RangeChecks.checkToIndex(toIndex, array.length);
        byte[] copy = Arrays.copyOfRange(array, fromIndex, toIndex);
        Intrinsics.checkNotNullExpressionValue(copy, "copyOfRange(this, fromIndex, toIndex)");
        return copy;
    }

    public static final <T> void fill(T[] array, T element, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Arrays.fill(array, fromIndex, toIndex, element);
    }

    /**
     * Each bit of mask marks an argument to default: bit 2 sets destinationOffset to 0, bit 4 sets startIndex to 0, and bit
     * 8 sets endIndex to array.length. For example, mask = 14 copies the whole array to the start of
     * destination.
     */
    public static byte[] copyInto$default(byte[] array, byte[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object marker) {
        return ArrayExtensions.copyInto(array, destination, (mask & 2) != 0 ? 0 : destinationOffset, (mask & 4) != 0 ? 0 : startIndex, (mask & 8) != 0 ? array.length : endIndex);
    }

    /**
     * Bit 2 of mask sets the start to 0, and bit 4 sets the end to array.length.
     */
    public static void fill$default(Object[] array, Object element, int fromIndex, int toIndex, int mask, Object marker) {
        ArrayExtensions.fill(array, element, (mask & 2) != 0 ? 0 : fromIndex, (mask & 4) != 0 ? array.length : toIndex);
    }
}
