/*
 * A plain state holder for one list's selection: a set of selected positions that the select and
 * clear methods edit, and counters that callers set from outside. Nothing here keeps the counters
 * in step with the set; selectedCount is stored apart from selectedIds.size(), so callers update
 * both. reset is the one call that zeroes the set, every counter and selectState at once.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * What is selected in a list: the selected positions (selectedIds and selectedPositions are one
 * set) and the counts of the selected files by kind that the menus read.
 */
public class SelectionState {
    /**
     * A HashSet, so positions come back in no set order, unlike the picked order SelectionModel
     * keeps.
     */
    public final Set<Integer> selectedIds = new HashSet<>();

    /**
     * The same object under a second name, not a copy: a change through either name shows in both.
     */
    public final Set<Integer> selectedPositions = selectedIds;

    private int selectedCount;

    private int totalCount;

    private int fileCount;

    private int folderCount;

    private int apkCount;

    private int drmCount;

    private int drmAvailableCount;

    private int collectedCount;

    private int restrictedCount;

    private int selectState;

    public boolean isSelected(int position) {
        return selectedIds.contains(position);
    }

    /**
     * Single selection: drops every earlier position first, while the counters are left as they
     * were.
     */
    public void selectOnly(int position) {
        selectedIds.clear();
        selectedIds.add(position);
    }

    /**
     * Empties the set but keeps every counter and selectState; reset zeroes those too.
     */
    public void clearSelection() {
        selectedIds.clear();
    }

    public void reset() {
        selectedIds.clear();
        selectedCount = 0;
        totalCount = 0;
        fileCount = 0;
        folderCount = 0;
        apkCount = 0;
        drmCount = 0;
        drmAvailableCount = 0;
        collectedCount = 0;
        restrictedCount = 0;
        selectState = 0;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Another name for setSelectedCount; both write the same field.
     */
    public void setCountValue(int selectedCount) {
        setSelectedCount(selectedCount);
    }

    public int getTotal() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public int getFolderCount() {
        return folderCount;
    }

    public void setFolderCount(int folderCount) {
        this.folderCount = folderCount;
    }

    /**
     * getDirectoryCount and setDirectoryCount read and write folderCount, the same field as
     * getFolderCount and setFolderCount.
     */
    public int getDirectoryCount() {
        return folderCount;
    }

    public void setDirectoryCount(int folderCount) {
        this.folderCount = folderCount;
    }

    public int getApkCount() {
        return apkCount;
    }

    public void setApkCount(int apkCount) {
        this.apkCount = apkCount;
    }

    public int getDrmCount() {
        return drmCount;
    }

    public void setDrmCount(int drmCount) {
        this.drmCount = drmCount;
    }

    public int getDrmAvailableCount() {
        return drmAvailableCount;
    }

    public void setDrmAvailableCount(int drmAvailableCount) {
        this.drmAvailableCount = drmAvailableCount;
    }

    public int getCollectedCount() {
        return collectedCount;
    }

    public void setCollectedCount(int collectedCount) {
        this.collectedCount = collectedCount;
    }

    public int getRestrictedCount() {
        return restrictedCount;
    }

    public void setRestrictedCount(int restrictedCount) {
        this.restrictedCount = restrictedCount;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public int getSelectState() {
        return selectState;
    }
}
