/*
 * Lets an implementing type report whether it is currently in its expanded state.
 */
package unnamed;

public interface Expandable {
    boolean isExpanded();
}
