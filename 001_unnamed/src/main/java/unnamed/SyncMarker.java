/*
 * Interface with no methods; implementing it adds no behaviour at all.
 */
package unnamed;

public interface SyncMarker {
}
