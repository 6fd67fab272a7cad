package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The positions picked in a list, in the order they were picked (positions, selectedPositions and
 * selectedItems are one set).
 */
public class SelectionModel {
    public final Set<Integer> positions = new LinkedHashSet<>();

    public final Set<Integer> selectedPositions = positions;

    public final Set<Integer> selectedItems = positions;

    public boolean isSelected(int position) {
        return positions.contains(position);
    }

    public boolean isPositionSelected(int position) {
        return isSelected(position);
    }

    /**
     * Makes the position the only one picked.
     */
    public void select(int position) {
        positions.clear();
        positions.add(position);
    }

    /**
     * Picks or unpicks a position; with single, the others are dropped first.
     */
    public void select(int position, boolean selected, boolean single) {
        if (single) {
            positions.clear();
        }
        setChecked(position, selected);
    }

    public void setChecked(int position, boolean checked) {
        if (checked) {
            positions.add(position);
        } else {
            positions.remove(position);
        }
    }

    public void toggle(int position) {
        setChecked(position, !positions.contains(position));
    }

    /** The first position picked, or -1. */
    public int getSelectedPosition() {
        return positions.isEmpty() ? -1 : positions.iterator().next();
    }

    public void clearSelection() {
        positions.clear();
    }
}
