package unnamed;

import java.lang.reflect.Array;

public final class ArrayUtils2 {
    /**
     * length is the number of used slots. The caller must keep the returned array, because a
     * larger copy replaces the old one when it is full.
     */
    public static <T> T[] append(T[] array, int length, T element) {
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
        // Sizes up to 4 jump to 8 and larger ones double: 3 becomes 8 and 10 becomes 20.
        return currentSize <= 4 ? 8 : currentSize * 2;
    }
}
