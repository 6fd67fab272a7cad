package unnamed;

/**
 * Holds one value given at construction (FileHolder holds a File).
 *
 * @param <T> the kind of value held
 */
public class ValueHolder2<T> {
    public final T value;

    public ValueHolder2(T value) {
        this.value = value;
    }
}
