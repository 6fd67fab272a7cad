/*
 * Callbacks for a single item removed or inserted at an index.
 */
package unnamed;

public interface ItemRangeListener {

    void onItemRemoved(final int removeIndex);

    void onItemInserted(int insertPosition);
}
