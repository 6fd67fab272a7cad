/*
 * An empty final class: it holds no state and cannot be subclassed.
 */
package unnamed;

public final class ReservedMarkerTwo {}
