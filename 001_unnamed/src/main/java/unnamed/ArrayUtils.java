/*
 * Static helpers for arrays: a linear search that handles null, a binary search over a sorted
 * prefix of an int array, and append helpers that grow the array when it is full. Callers of the
 * append methods must keep the returned array, because it may be a new one.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Objects;

public class ArrayUtils {
    public static boolean contains(Object[] target, Object object) {
        return indexOf(target, object) != -1;
    }

    public static int indexOf(Object[] target, Object object) {
        return indexOfFrom(target, object, 0);
    }

    /**
     * A null array gives -1 and a negative start is treated as 0. A null object matches the first
     * null slot. A non-null object is only compared when it is an instance of the array's
     * component type, so searching an Integer in a String[] returns -1 without scanning.
     */
    public static int indexOfFrom(Object[] array, Object object, int startIndex) {
        int index = startIndex;
        if (array == null) {
            return -1;
        }
        if (index < 0) {
            index = 0;
        }
        if (object == null) {
            while (index < array.length) {
                if (array[index] == null) {
                    return index;
                }
                index++;
            }
        } else if (Objects.requireNonNull(array.getClass().getComponentType()).isInstance(object)) {
            while (index < array.length) {
                if (object.equals(array[index])) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    public static final int[] EMPTY_INTS = new int[0];

    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * A capacity of at least need that fills an allocation of a power of two bytes (less 12
     * bytes of array header), counted in 4-byte slots.
     */
    public static int idealArraySize(int need) {
        // For example, need 5 gives 20 bytes, which fits 32-12 and returns 5; need 10 gives 40
        // bytes, which fits 64-12 and returns 13. If no power up to 2^31 fits, need itself is
        // returned.
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                return ((1 << i) - 12) / 4;
            }
        }
        return need;
    }

    /**
     * Binary search in the first size entries of a sorted array: the index of value, or the
     * bitwise complement of the index where it would be inserted.
     */
    public static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // For example, searching 5 in [2,4,6] ends with lo at 2 and returns -3, and the caller
        // recovers 2 with ~.
        return ~lo;
    }

    public static <T> T[] append(T[] array, int length, T element) {
        // Only the first length elements are copied into the grown array, and the element goes at
        // index length, so length must not be larger than array.length.
        if (length + 1 > array.length) {
            @SuppressWarnings("unchecked")
            T[] temp =
                (T[])Array.newInstance(array.getClass().getComponentType(), growSize(length));
            System.arraycopy(array, 0, temp, 0, length);
            array = temp;
        }
        array[length] = element;
        return array;
    }

    public static int[] appendInt(int[] array, int length, int element) {
        if (length + 1 > array.length) {
            int[] temp = new int[growSize(length)];
            System.arraycopy(array, 0, temp, 0, length);
            array = temp;
        }
        array[length] = element;
        return array;
    }

    public static int growSize(int currentSize) {
        // Sizes up to 4 grow to 8; larger sizes double, so 6 becomes 12.
        return currentSize <= 4 ? 8 : currentSize * 2;
    }
}
