/*
 * Reports three flags: selecting, editing and all-selected.
 */
package unnamed;

public interface SelectableState {
    boolean isSelecting();

    boolean isEditing();

    boolean isAllSelected();
}
