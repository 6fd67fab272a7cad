/*
 * Minimal contract for a view that can report and stop nested scrolling.
 */
package unnamed;

public interface NestedScrollingChild {
    boolean isNestedScrollingEnabled();

    void stopNestedScroll();
}
