/*
 * Tracks a set of selected integer ids plus one separate primary id, where -1 means none. The
 * TreeSet keeps ids in ascending order, so list copies and the first selected id follow numeric
 * order. updatePrimary can also collapse the selection to the primary item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ItemSelector {
    public Set<Integer> selectedIds = new TreeSet();
    public int startIndex = 0;
    public int primaryId = -1;

    public void selectOnly(int id) {
        this.selectedIds.clear();
        this.selectedIds.add(Integer.valueOf(id));
    }

    public void clearSelection() {
        this.selectedIds.clear();
    }

    public void toggleSelection(int id) {
        if (this.selectedIds.contains(Integer.valueOf(id))) {
            this.selectedIds.remove(Integer.valueOf(id));
        } else {
            this.selectedIds.add(Integer.valueOf(id));
        }
    }

    public List<Integer> getSelectedList() {
        return new ArrayList(this.selectedIds);
    }

    public int getPrimaryId() {
        return this.primaryId;
    }

    public boolean isSelected(int id) {
        return this.selectedIds.contains(Integer.valueOf(id));
    }

    public void setSelected(int id, boolean selected) {
        if (selected) {
            this.selectedIds.add(Integer.valueOf(id));
        } else {
            this.selectedIds.remove(Integer.valueOf(id));
        }
    }

    /**
     * Returns the smallest selected id, for example 3 for a selection of {7, 3, 5}, or -1 when
     * nothing is selected.
     */
    public int getFirstSelected() {
        if (this.selectedIds.size() > 0) {
            return new ArrayList<>(this.selectedIds).get(0).intValue();
        }
        return -1;
    }

    public void updatePrimary(int id, boolean enabled, boolean keepSelection) {
        if (enabled) {
            this.primaryId = id;
            // The selection is left as it is when the caller asks to keep it or select mode is on;
            // otherwise it shrinks to this id alone.
            if (keepSelection || HiDiskCommonUtil.isSelectMode()) {
                return;
            }
            selectOnly(id);
            return;
        }
        this.primaryId = -1;
    }

    public void resetSelection() {
        this.selectedIds.clear();
        this.primaryId = -1;
    }
}
