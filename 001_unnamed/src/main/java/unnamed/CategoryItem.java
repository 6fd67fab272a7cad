/*
 * Gathers one album's files and metadata for the category views. addFile grows the file list and
 * the count inherited from FileListItem together, so the count only moves through that call. The
 * other six lists start empty, are never replaced and are handed out live by their getters, so
 * callers fill them in place. Every other field is a plain value set from outside. getIds is the
 * one derived answer: the merged id string if one was set, otherwise the item's own id.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One album of a media category (a folder that holds pictures or videos, or an album of a remote
 * device): its name and key, the cover shown for it, the number and total size of its files and
 * the paths, ids, sizes and orientations of the files it groups.
 */
public class CategoryItem extends FileListItem {
    /**
     * Filled only through addFile, which also raises count, so getCount equals this list's size
     * unless a caller edits the list returned by getFiles.
     */
    private final ArrayList<FileInfo2> files = new ArrayList<>();

    /**
     * This and the five lists below are final and handed out by reference, so callers add to them
     * directly. Nothing here keeps their lengths in step or ties their indexes to each other or to
     * files.
     */
    private final ArrayList<Integer> mediaIdList = new ArrayList<>();

    private final ArrayList<String> filePathList = new ArrayList<>();

    private final ArrayList<Long> sizeList = new ArrayList<>();

    private final ArrayList<Integer> orientationList = new ArrayList<>();

    private final ArrayList<String> paths = new ArrayList<>();

    private final ArrayList<Integer> rids = new ArrayList<>();

    private String key;

    private String parentPath;

    private String folderPath;

    private String displayPath;

    private String albumPath;

    private String rootPath;

    private String srcPath;

    private String cover;

    private String coverPath;

    private int coverId;

    private int id;

    private int mediaId;

    private String selfId;

    private String filePath;

    private long totalSize;

    private int orientation;

    private long dateModified;

    private boolean remote;

    private String countText;

    private boolean allCategory;

    private boolean selected;

    private String mergedIds;

    /**
     * name and count are inherited from FileListItem. count starts at 0 so the album counts only
     * files added later. Every field not set here stays at its Java default (null, 0 or false)
     * until its setter runs.
     */
    public CategoryItem(String name, String key) {
        this.name = name;
        this.key = key;
        this.count = 0;
    }

    /**
     * Adds a file to the album and counts it.
     */
    public void addFile(FileInfo2 file) {
        files.add(file);
        count++;
    }

    public ArrayList<FileInfo2> getFiles() {
        return files;
    }

    /**
     * Returns the inherited name, which the constructor set.
     */
    public String getItemName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    /**
     * Reads parentPath, the value setParentPath writes, despite the shorter name.
     */
    public String getParent() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getDisplayPath() {
        return displayPath;
    }

    public void setDisplayPath(String displayPath) {
        this.displayPath = displayPath;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getCoverId() {
        return coverId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    /**
     * Counts addFile calls only. Entries pushed straight into the lists from getMediaIdList,
     * getFilePathList and the others do not change it.
     */
    public int getCount() {
        return count;
    }

    public String getCountText() {
        return countText;
    }

    public void setCountText(String countText) {
        this.countText = countText;
    }

    public boolean isAllCategory() {
        return allCategory;
    }

    public void setAllCategory(boolean allCategory) {
        this.allCategory = allCategory;
    }

    /**
     * Writes the same field as setAllCategory, so the two setters can be used interchangeably.
     */
    public void setAllCategoryFlag(boolean allCategory) {
        this.allCategory = allCategory;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMergedIds() {
        return mergedIds;
    }

    public void setMergedIds(String mergedIds) {
        this.mergedIds = mergedIds;
    }

    /** The ids this item stands for, comma-separated: the merged ones, or else its own. */
    public String getIds() {
        // Any non-null mergedIds is returned untouched, even an empty one; only null falls back to
        // the id. For example, mergedIds "3,7" gives "3,7", while null with id 12 gives "12". With
        // the id never set, the answer is "0".
        return mergedIds != null ? mergedIds : String.valueOf(getId());
    }

    public ArrayList<Integer> getMediaIdList() {
        return mediaIdList;
    }

    public ArrayList<String> getFilePathList() {
        return filePathList;
    }

    public ArrayList<Long> getSizeList() {
        return sizeList;
    }

    public ArrayList<Integer> getOrientationList() {
        return orientationList;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public ArrayList<Integer> getRids() {
        return rids;
    }

}
