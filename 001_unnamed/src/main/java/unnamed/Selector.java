/*
 * Generic contract pairing a getter for a value with a test on values.
 */
package unnamed;

public interface Selector<T> {
    T get();

    boolean matches(T t);
}
