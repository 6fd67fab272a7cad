/*
 * Declares an empty interface, which adds a type but no methods.
 */
package unnamed;

public interface MarkerInterface {
}
