package unnamed;

/**
 * The selection state of a list adapter, by position and by item id.
 */
public interface ItemListener {
    boolean isSelectable(int position);

    boolean isSelected(long id);

    void updateSelection(long id, boolean selected);
}
