/*
 * Final class with no declared members, holding no state.
 */
package unnamed;

public final class EmptyHolder9 {}
