/*
 * Callback that receives a single value of type T through accept.
 */
package unnamed;

public interface ResultAcceptor<T> {

    void accept(T t);
}
