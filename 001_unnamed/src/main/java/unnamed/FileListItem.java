/*
 * Models one entry in a file list as a Serializable bean of public fields with plain getters and
 * setters. Identity is the name alone, compared through a shared Collator for the default locale.
 * Sorting, equals and hashCode therefore agree with each other and ignore path, size and every
 * other field. Children are kept only in memory, and deserialization gives each item a new empty
 * children list.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Ordering and equals compare only name, through the collator, and hashCode hashes the name's
 * collation key, so equal items hash alike.
 */
public class FileListItem implements Comparable<FileListItem>, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Shared by every instance and built once, with the locale that is the default when the class
     * loads, so later locale changes do not affect ordering or hashing.
     */
    public static Collator collator = Collator.getInstance(Locale.getDefault());
    public int flags;
    public String path;
    public String extraInfo;
    public boolean checked;
    public String name;
    public int permission;
    public boolean shared;
    public long size;
    /**
     * Starts empty; getSizes, getTags, getIndexes and getFlagList return these live lists, so
     * callers add to them in place.
     */
    public ArrayList<Long> sizes = new ArrayList();
    public long lastModified;
    public boolean folder;
    public ArrayList<String> tags = new ArrayList();
    public String title = "";
    public String subtitle;
    public String dateText;
    public String iconPath;
    /**
     * Both count and position default to -1 until a setter assigns them.
     */
    public int count = -1;
    public int position = -1;
    /**
     * transient, so children are not written or read by serialization; readObject starts an empty
     * list.
     */
    public transient ArrayList<CommonFileBean> children = new ArrayList();

    public ArrayList<Integer> indexes = new ArrayList();
    public ArrayList<Integer> flagList = new ArrayList();

    /**
     * Returns the collator's ordering of the two names, so sorting a list orders it by
     * locale-aware name.
     */
    @Override
    public int compareTo(FileListItem item) {
        return collator.compare(name, item.name);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals a plain FileListItem even
        // when the names collate the same.
        if (getClass() != o.getClass()) {
            return false;
        }

        FileListItem item = (FileListItem)o;
        // Equality is the collator reporting 0, which can hold for names that are not identical
        // strings.
        int resp = compareTo(item);
        if (resp != 0) {
            return false;
        }

        return  true;
    }

    public int hashCode() {
        String name = getName();
        // A null name hashes to 0; otherwise the collation key is hashed, so names the collator
        // treats as equal give equal hashes.
        return name == null ? 0 : collator.getCollationKey(name).hashCode();
    }

    private void readObject(java.io.ObjectInputStream stream)
        throws IOException, ClassNotFoundException {
        // The transient children field is not restored by defaultReadObject, so it is rebuilt
        // here; otherwise addChild and getChildren would see null after deserialization.
        stream.defaultReadObject();
        children = new ArrayList();
    }

    private void writeObject(java.io.ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
    }

    public FileListItem() {}

    /**
     * The first argument becomes the title and the second the name, which is what equality and
     * ordering use.
     */
    public FileListItem(String s1, String s2) {
        this.title = s1;
        this.name = s2;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public ArrayList<Long> getSizes() {
        return sizes;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public void setIconPath(String icon) {
        this.iconPath = icon;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * A media bucket keeps its bucket id as name; the "all" entry's is "".
     */
    public String getBucketName() {
        return name;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isShared() {
        return shared;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<Integer> getFlagList() {
        return flagList;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public ArrayList<Integer> getIndexes() {
        return indexes;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public String getDateText() {
        return dateText;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Appends in order and keeps duplicates; the list passed in is not kept.
     */
    public void addAllChildren(ArrayList<CommonFileBean> children) {
        this.children.addAll(children);
    }

    public void addChild(CommonFileBean child) {
        this.children.add(child);
    }

    public ArrayList<CommonFileBean> getChildren() {
        return children;
    }
}
