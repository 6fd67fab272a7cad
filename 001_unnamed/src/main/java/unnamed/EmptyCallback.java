/*
 * Marker interface with no methods, so implementing it requires no behavior.
 */
package unnamed;

public interface EmptyCallback {


}
