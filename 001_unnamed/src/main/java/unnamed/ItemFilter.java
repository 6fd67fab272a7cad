/*
 * Three yes/no checks on a FilterableItem, each left to the implementer.
 */
package unnamed;

public interface ItemFilter {
    boolean isAllowed(FilterableItem item);

    boolean isHidden(FilterableItem item);

    boolean isPending(FilterableItem item);
}
