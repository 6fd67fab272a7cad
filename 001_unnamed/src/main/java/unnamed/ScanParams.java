/*
 * A mutable option holder built around one folder and filled through chained setters, each
 * returning the same object, e.g. new ScanParams(dir).setSambaMode(true).setFilter(list, true).
 * Setters that take several values write them all together, so calling one for a single value
 * still overwrites the others it takes. Unset fields keep Java defaults (false, 0 and null),
 * except filterEnabled.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * What a folder scan lists and how: the folder, whether it is a samba folder or the recycle bin,
 * whether hidden files and only folders show, the files to leave out, the sort, and the picker
 * node the result goes back to.
 */
public class ScanParams {
    private File currFolder;

    private boolean sambaMode;

    private boolean includeSystemFiles;

    private boolean showFolderOnly;

    private CloudDiskInfo sourceInfo;

    private int sortMode;

    private ArrayList<FileInfo2> filterList;

    /**
     * Filtering starts on; setFilter is the only way to turn it off, and it replaces the filter
     * list in the same call.
     */
    private boolean filterEnabled = true;

    private boolean recycleMode;

    private boolean recycledScan;

    private ArrayList<String> excludePaths;

    public ScanParams(File currFolder) {
        this.currFolder = currFolder;
    }

    public File getCurrFolder() {
        return currFolder;
    }

    public boolean isSambaMode() {
        return sambaMode;
    }

    public ScanParams setSambaMode(boolean sambaMode) {
        this.sambaMode = sambaMode;
        return this;
    }

    public boolean isIncludeSystemFiles() {
        return includeSystemFiles;
    }

    public ScanParams setIncludeSystemFiles(boolean includeSystemFiles) {
        this.includeSystemFiles = includeSystemFiles;
        return this;
    }

    public boolean isShowFolderOnly() {
        return showFolderOnly;
    }

    /**
     * The folder-only flag, source and sort mode travel together; calling this for the flag alone
     * still overwrites sourceInfo and sortMode.
     */
    public ScanParams setShowFolderOnly(boolean showFolderOnly, CloudDiskInfo sourceInfo, int sortMode) {
        this.showFolderOnly = showFolderOnly;
        this.sourceInfo = sourceInfo;
        this.sortMode = sortMode;
        return this;
    }

    public CloudDiskInfo getSourceInfo() {
        return sourceInfo;
    }

    public int getSortMode() {
        return sortMode;
    }

    public ArrayList<FileInfo2> getFilterList() {
        return filterList;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public ScanParams setFilter(ArrayList<FileInfo2> filterList, boolean filterEnabled) {
        this.filterList = filterList;
        this.filterEnabled = filterEnabled;
        return this;
    }

    public boolean isRecycleMode() {
        return recycleMode;
    }

    public boolean isRecycledScan() {
        return recycledScan;
    }

    /**
     * Mind the argument order: recycledScan comes first and recycleMode second, the reverse of the
     * fields' order.
     */
    public ScanParams setRecycle(boolean recycledScan, boolean recycleMode) {
        this.recycledScan = recycledScan;
        this.recycleMode = recycleMode;
        return this;
    }

    public ArrayList<String> getExcludePaths() {
        return excludePaths;
    }

    public ScanParams setExcludePaths(ArrayList<String> excludePaths) {
        this.excludePaths = excludePaths;
        return this;
    }
}
