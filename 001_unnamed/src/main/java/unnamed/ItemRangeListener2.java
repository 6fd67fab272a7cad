/*
 * Callback for a run of count items inserted or removed from startIndex.
 */
package unnamed;

public abstract class ItemRangeListener2 {
    public abstract void onItemRangeInserted(int startIndex, int count);
    public abstract void onItemRangeRemoved(int startIndex, int count);
}
