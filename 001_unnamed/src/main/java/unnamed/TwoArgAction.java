/*
 * Declares a generic interface over two type parameters that has no methods.
 */
package unnamed;

public interface TwoArgAction<T1, T2> {
}
