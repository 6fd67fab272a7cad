/*
 * Models one entry of a file list (a file, a folder or a root) and defines the order in which such
 * entries sort. The File constructors choose the kind and starting size, then loadFromFile fills
 * in the path, name, type id, date text and icon, with applyTypeIcon choosing a file's icon from
 * its suffix or MIME type. compareTo puts selected items first, then orders folders against files
 * and ranks items within each group by the global sort type, with the paste manager's cut state
 * reversing the direction. equals and hashCode both draw on path, name and size, and read some of
 * the other item's values through its ItemInfoMapper.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.text.Collator;
import java.util.Locale;

/**
 * Comparable, so a list of items can be sorted directly; the outcome depends on the global sort
 * type and the cut state at the moment of each comparison.
 */
public class FileItem extends BaseFileItem implements Comparable<FileItem> {
    /**
     * The kind of file item.
     */
    public enum FileKind {
        /**
         * FILE and FOLDER are chosen by the File constructors from isFile; ROOT is set by the
         * path, title and icon constructor.
         */
        FILE, FOLDER, ROOT, SELECTPATH
    }

    public FileKind getKind() {
        return this.kind;
    }

    public void setKind(final FileKind kind) {
        this.kind = kind;
    }

    /**
     * Shared by every item and created once with the locale in effect when the class loads, so a
     * later locale change does not reach it unless the field is replaced.
     */
    public static Collator collator = Collator.getInstance(Locale.getDefault());

    public Drawable icon;

    /** The row the item is bound to, so a late size result finds its row. */
    public int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public String category;

    public int childCount;

    public long contentSize;

    public String dateText;

    public boolean directory;

    public String displayName;

    /**
     * Starts as the unknown-file icon; loadFromFile and applyTypeIcon overwrite it once the file
     * is known, while the path-and-title constructor leaves it unchanged.
     */
    public int iconRes = R.drawable.hidisk_icon_unknown;

    public FileKind kind;

    public String label = "";

    public boolean selected;

    public int sortRank;

    public String tag;

    public int type;

    public boolean apk = false;

    /**
     * Each item creates its own helper, which supplies icon resources and drawables and reads
     * another item's name, path, size and modified time for equals and compareByType.
     */
    public ItemInfoMapper comparator;

    /**
     * The default constructor of FileItem.
     */
    public FileItem() {
        kind = FileKind.FILE;
        selected = false;
        comparator = new ItemInfoMapper();
    }

    /**
     * Creates a root item with the given icon.
     */
    public FileItem(final String inPath, final String inTitle, final int iconId) {
        kind = FileKind.FILE;
        selected = false;
        comparator = new ItemInfoMapper();
        // Like every constructor, this one first sets the kind to FILE and then overrides it with
        // ROOT; pathKey is derived from the path by FileHelper.
        kind = FileKind.ROOT;
        path = inPath;
        name = inTitle;
        pathKey = FileHelper.getFileKey(inPath);
        setIconRes(iconId);
    }

    /**
     * Stores the first argument as name and the second as displayName, leaves path empty and kind
     * FILE, and loads no type or icon.
     */
    public FileItem(final String path, final String title) {
        kind = FileKind.FILE;
        selected = false;
        comparator = new ItemInfoMapper();
        name = path;
        displayName = title;
        this.path = "";
    }

    /**
     * The constructor of FileItem.
     *
     * @param file The file object.
     */
    public FileItem(final File file) {
        kind = FileKind.FILE;
        selected = false;
        comparator = new ItemInfoMapper();
        // Asks the file system once and reuses the answer for both the kind and loadFromFile; a
        // folder's size starts at 0 and a file's at its length.
        boolean isFile = file.isFile();
        if (isFile) {
            kind = FileKind.FILE;
            setSize(file.length());
        } else {
            kind = FileKind.FOLDER;
            setSize(0);
        }

        // A subCategory of -1 matches neither the 0 branch nor the 1 branch in applyTypeIcon, so
        // only the MIME-based icon is used.
        loadFromFile(file, -1, isFile, file.exists());
    }

    /**
     * Creates an item for the given file.
     *
     * @param file The file object.
     * @param isFile Whether the file is a regular file.
     */
    public FileItem(final File file,
            final int subCategory, final boolean isFile, final boolean isExist) {
        kind = FileKind.FILE;
        selected = false;
        comparator = new ItemInfoMapper();
        // Unlike the one-argument constructor, this one takes isFile and isExist from the caller
        // instead of asking the file system.
        if (isFile) {
            kind = FileKind.FILE;
            setSize(file.length());
        } else {
            kind = FileKind.FOLDER;
            setSize(0);
        }

        loadFromFile(file, subCategory, isFile, isExist);
    }

    /**
     * Fills in path, name, directory flag, type id, date and icon from the caller's isFile and
     * isExist, and passes subCategory on to applyTypeIcon.
     */
    public final void loadFromFile(File file, int subCategory, boolean isFile,
            boolean isExist) {
        path = PathUtils.getPath(file);
        name = file.getName();
        this.directory = !isFile;
        // dot is -1 when the name has no dot, so the suffix below becomes the whole name; for
        // "photo.JPG" dot is 5 and the suffix is "JPG".
        int dot = name.lastIndexOf('.');
        if (name.length() < dot + 1) {
            return;
        }

        String suffix = this.name.substring(dot + 1);
        if (!this.directory) {
            // Type id 1 is used for a folder and 9 for a file with no dot; any other file takes
            // the id MimeTypeUtils gives for its suffix.
            if (-1 == dot) {
                this.type = 9;
            } else {
                this.type =  MimeTypeUtils.getTypeId(suffix);
            }
        } else {
            this.type = 1;
        }
        setLastModified(file.lastModified());
        // A folder gets the folder icon only when isExist is true, otherwise the unknown icon; a
        // file goes through applyTypeIcon.
        if (isFile) {
            applyTypeIcon(subCategory, suffix);
        } else {
            if (isExist) {
                setIconRes(R.drawable.hidisk_icon_folder);
            } else {
                setIconRes(R.drawable.hidisk_icon_unknown);
            }
        }
    }

    /**
     * A suffix of apk in any letter case, such as "APK", sets the executable icon, sets apk to
     * true and loads a drawable from the package info read at path; any other suffix takes the
     * resource mapped from the path's MIME type.
     */
    public final void applyTypeIcon(int subCategory, String suffix) {
        if (suffix.equalsIgnoreCase("apk")) {
            setIconRes(R.drawable.hidisk_icon_exe);
            apk = true;
            StorageFileHelper.ApkInfo apkInfo = StorageFileHelper.getApkInfo(AppManager.getInstance().getContext(), path);
            icon = comparator.getDrawable(apkInfo);
        } else {
            MimeType mType = MimeTypeUtils.getMimeType(path, false);
            int iconRes = comparator.getResId(mType);
            setIconRes(iconRes);
            // With subCategory 0, the MIME icon is replaced by the music icon when the type is not
            // audio; with 1, it is replaced by the video icon when the type is not video; any
            // other value keeps the MIME icon.
            if (0 == subCategory) {
                if (!mType.isAudio()) {
                    setIconRes(R.drawable.hidisk_icon_music);
                }
            } else if (1 == subCategory) {
                if (!mType.isVideo()) {
                    setIconRes(R.drawable.hidisk_icon_video);
                }
            }
        }
    }

    public boolean isDirectory() {
        return directory;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(final boolean sel) {
        this.selected = sel;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getChildCount() {
        return this.childCount;
    }

    public void setChildCount(final int count) {
        this.childCount = count;
    }

    public long getContentSize() {
        return this.contentSize;
    }

    public void setContentSize(final long size) {
        this.contentSize = size;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public void setIconRes(final int res) {
        this.iconRes = res;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(final String category) {
        this.category = category;
    }


    public String getDateText() {
        return dateText;
    }

    public void setLastModified(long lastModified) {
        this.size = lastModified;
        this.dateText = TimeUtil.formatLocalTime(lastModified);
    }

    public long getSize() {
        return size;
    }

    public int getSortRank() {
        return this.sortRank;
    }

    public void setSortRank(final int rank) {
        this.sortRank = rank;
    }

    public String getTag() {
        return this.tag;
    }

    /** The folder of a media bucket that this item stands for. */
    public String folderPath;

    public String parentPath;

    /** Free text kept with the item (for a bucket, the default root of its first file). */
    public String extension;

    public int modifiedTime;

    /** The value the list sorts the item by (the media row's date). */
    public long sortKey;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isFile() {
        return !directory;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setModifiedTime(int modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setSortKey(long sortKey) {
        this.sortKey = sortKey;
    }

    public void setTag(final String newTag) {
        this.tag = newTag;
    }

    /**
     * Only objects of exactly the same runtime class can be equal; name, path, location and size
     * must all match, with the other item's name, path and size read through this item's
     * comparator.
     */
    @Override
    public boolean equals(final Object another) {
        if (this == another) {
            return true;
        }

        if (another == null || getClass() != another.getClass()) {
            return false;
        }

        final FileItem that = (FileItem) another;
        return getNameEquality(that) && getPathEquality(that)
                && this.location == that.location
                && this.size == comparator.getSize(that);
    }

    /**
     * Null-tolerant: a null path equals only a null path.
     */
    private boolean getPathEquality(final FileItem that) {
        return this.path == null ? comparator.getPath(that) == null : path
                .equals(comparator.getPath(that));
    }

    private boolean getNameEquality(final FileItem that) {
        return this.name == null ? comparator.getName(that) == null : name
                .equals(comparator.getName(that));
    }

    /**
     * A null argument compares as smaller (1), and selection decides next. Otherwise, with no cut
     * pending, a folder precedes a file and items in the same group compare in descending order; a
     * pending cut flips all of these. Example with two files, no cut, and a sort type other than
     * 3: "B.txt" and "a.txt" lower-case to "b.txt" and "a.txt", the collator returns a positive
     * value, negation makes it negative, and so "B.txt" sorts first.
     */
    @Override
    public int compareTo(final FileItem another) {
        if (another == null) {
            return 1;
        }

        Integer compareFolderFirst = compareFolderFirst(another);
        if (compareFolderFirst != null) {
            return compareFolderFirst;
        }

        boolean folder1 = this.isDirectory();
        boolean folder2 = another.isDirectory();
        int refer = 0;

        PasteManager helper = PasteManager.getInstance();
        final boolean cut = helper.isCut();
        int sortBy = HiDiskCommonUtil.getSortType();

        // Paths are lower-cased with the default locale and a null path becomes "", so the
        // collator never receives null and letter case alone does not separate names.
        String path1 = getPath() == null ? "" : getPath().toLowerCase(Locale.getDefault());
        String path2 = (another.getPath() == null) ? "" : another.getPath().toLowerCase(
                Locale.getDefault());
        if (!folder2) {
            if (folder1) {
                if (!cut) {
                    refer = -1;
                } else {
                    refer = 1;
                }
                return refer;
            }
            // Between two files only sort type 3 (size) is honoured and every other type falls
            // back to the path; type and date ordering apply only to folder pairs through
            // compareByType.
            if (sortBy == 3) {
                refer = Long.compare(getSize(), another.getSize());
            } else {
                refer = collator.compare(path1, path2);
            }

            if (cut) {
                return refer;
            }

            return -refer;
        }

        if (!folder1) {
            return cut ? -1 : 1;
        }

        // Both items are folders: they are ranked by the sort type, and a tie falls back to the
        // path so equal types, dates or sizes still get a fixed order.
        refer = compareByType(another, sortBy, path1, path2);
        if (refer == 0) {
            refer = collator.compare(path1, path2);
        }

        if (cut) {
            return refer;
        }

        return -refer;
    }

    /**
     * Returns a negative, zero or positive rank for the given sort type: 0 compares type ids and
     * then extensions, 2 compares this item's timestamp with the other's modified time read
     * through comparator, 3 compares sizes, and any other value compares the lower-cased paths.
     */
    public final int compareByType(final FileItem another, int sortBy, String path1, String path2) {
        int refer;
        long filetype2;
        long filetype1;
        long size2;
        long size1;
        switch (sortBy) {

        // Type ids are compared numerically; on a tie the extension strings are compared by
        // String.compareTo, which is case-sensitive, although compareTo passes paths that are
        // already lower-cased.
        case 0:
            filetype2 = another.getType();
            filetype1 = getType();
            refer = (filetype1 == filetype2) ? 0 : ((filetype1 <= filetype2) ? -1 : 1);
            if (0 == refer) {
                refer = getExtension(path1).compareTo(getExtension(path2));
            }
            break;

        case 2:
            size1 = getTimestamp();
            size2 = comparator.getModifiedTime(another);

            refer = (size1 == size2) ? 0 : ((size1 > size2) ? 1 : -1);
            break;

        case 3:
            size1 = getSize();
            size2 = another.getSize();
            refer = (size1 == size2) ? 0 : ((size1 > size2) ? 1 : -1);
            break;
        default:
            refer = collator.compare(path1, path2);
            break;
        }
        return refer;
    }

    /**
     * Returns the text after the last dot, or "" for null or for a path with no dot; "a/b.tar.gz"
     * gives "gz", a trailing dot gives "", and a dotted folder counts too, so "dir.v2/file" gives
     * "v2/file".
     */
    public final String getExtension(String path) {
        String tail = "";
        if (path == null) {
            return tail;
        }

        int index = path.lastIndexOf(".");
        if (index >= 0 && path.length() >= index + 1) {
            tail = path.substring(index + 1);
        }
        return tail;
    }

    /**
     * Returns -1 or 1 when exactly one of the two items is selected, 1 for a null argument, and
     * null when selection does not decide, which tells compareTo to continue.
     */
    public final Integer compareFolderFirst(final FileItem another) {
        if (another == null) {
            return 1;
        }

        if (isSelected() && !another.isSelected()) {
            return -1;
        }

        if (another.isSelected() && !isSelected()) {
            return 1;
        }
        return null;
    }

    public boolean isApk() {
        return apk;
    }

    public int getType() {
        return type;
    }

    /**
     * Mixes path, name, timestamp and size with the usual multiply-by-31 scheme; each long is
     * folded into an int by xoring its high and low 32 bits, as Long.hashCode does.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        String itemPath = getPath();
        result = prime * result + ((itemPath == null) ? 0 : itemPath.hashCode());
        String itemName = getName();
        result = prime * result + ((itemName == null) ? 0 : itemName.hashCode());
        long timestamp = getTimestamp();
        long itemSize = getSize();
        result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
        result = prime * result + (int) (itemSize ^ (itemSize >>> 32));
        return result;
    }
}
