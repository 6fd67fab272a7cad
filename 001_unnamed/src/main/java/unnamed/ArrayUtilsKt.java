/*
 * Array helpers that pass the receiver to Intrinsics.b and then delegate to Arrays or
 * System.arraycopy. Each $default variant replaces the arguments picked by mask bits with
 * defaults, then calls its full method.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ArrayUtilsKt extends ArrayBase {
    public static final <T> List<T> asList2(T[] array) {
        Intrinsics.b(array, "<this>");
        List<T> asList = ArrayAsList.asList(array);
        Intrinsics.a(asList, "asList(this)");
        return asList;
    }

    /**
     * Bit 2 resets destinationOffset to 0, bit 4 resets startIndex to 0 and bit 8 sets endIndex to
     * array.length. The marker argument is never read. Mask 12 copies the whole source to the
     * given offset.
     */
    public static byte[] copyInto$default(byte[] array, byte[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object marker) {
        if ((mask & 2) != 0) {
            destinationOffset = 0;
        }
        if ((mask & 4) != 0) {
            startIndex = 0;
        }
        if ((mask & 8) != 0) {
            endIndex = array.length;
        }
        return copyInto(array, destination, destinationOffset, startIndex, endIndex);
    }

    public static final byte[] copyInto(byte[] array, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        Intrinsics.b(array, "<this>");
        Intrinsics.b(destination, "destination");
        // Copies endIndex - startIndex bytes and returns destination itself. A negative length, or
        // a range past either array, makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(array, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }

    public static final byte[] copyOfRange2(byte[] array, int fromIndex, int toIndex) {
        Intrinsics.b(array, "<this>");
        RangeChecker2.checkRangeEnd(toIndex, array.length);
        // The result has length toIndex - fromIndex, so fromIndex 1 and toIndex 4 give 3 bytes.
        byte[] copyOfRange = Arrays.copyOfRange(array, fromIndex, toIndex);
        Intrinsics.a(copyOfRange, "copyOfRange(this, fromIndex, toIndex)");
        return copyOfRange;
    }

    /**
     * Bit 2 sets fromIndex to 0 and bit 4 sets toIndex to array.length, so mask 6 fills every
     * slot.
     */
    public static void fill$default(Object[] array, Object element, int fromIndex, int toIndex, int mask, Object marker) {
        if ((mask & 2) != 0) {
            fromIndex = 0;
        }
        if ((mask & 4) != 0) {
            toIndex = array.length;
        }
        fill(array, element, fromIndex, toIndex);
    }

    public static final <T> void fill(T[] array, T element, int fromIndex, int toIndex) {
        Intrinsics.b(array, "<this>");
        Arrays.fill(array, fromIndex, toIndex, element);
    }
}
