package unnamed;

import java.util.Objects;

public class ArrayUtils {
    public static boolean contains(Object[] target, Object object) {
        return indexOf(target, object) != -1;
    }

    public static int indexOf(Object[] target, Object object) {
        return indexOfFrom(target, object, 0);
    }

    /**
     * A negative start is treated as 0, and a null array gives -1.
     */
    public static int indexOfFrom(Object[] array, Object object, int startIndex) {
        int index = startIndex;
        if (array == null) {
            return -1;
        }
        if (index < 0) {
            index = 0;
        }
        // A null object is matched by identity against null elements.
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
}
