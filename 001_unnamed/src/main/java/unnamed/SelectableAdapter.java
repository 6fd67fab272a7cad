/*
 * The three defaults forward each ItemListener selection call, with its argument unchanged, to the
 * adapter's own enabled-position and checked-item methods.
 */
package unnamed;

/**
 * ItemListener under the names SelectionAdapter implements.
 */
public interface SelectableAdapter extends ItemListener {
    boolean isPositionEnabled(int position);

    void setItemChecked(long id, boolean checked);

    boolean isItemChecked(long id);

    @Override
    default boolean isSelectable(int position) {
        return isPositionEnabled(position);
    }

    @Override
    default boolean isSelected(long id) {
        return isItemChecked(id);
    }

    @Override
    default void updateSelection(long id, boolean selected) {
        setItemChecked(id, selected);
    }
}
