/*
 * Declares an empty generic interface that has a type parameter but no methods.
 */
package unnamed;

public interface Callback2<T> {
}
