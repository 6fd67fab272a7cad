/*
 * Single-method contract for connecting one Linkable to another.
 */
package unnamed;

public interface Linkable {
    void attach(Linkable linkable);
}
