/*
 * Declares a one-method callback that receives a value of type T and returns nothing.
 */
package unnamed;

public interface Consumer2<T> {

    void accept(T t);
}
