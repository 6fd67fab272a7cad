package unnamed;

/**
 * A row of the safe's volume chooser: a volume (ROOT), with whether it is the recommended one
 * and whether it is there, or a choice of path (SELECTPATH).
 */
public class PathItem {
    public final FileItem.FileKind fileType;
    public final String path;
    public final String name;
    public final String label;
    public final String subInfo;
    public final int iconRes;
    public final boolean recommended;
    public final boolean available;

    public PathItem(FileItem.FileKind fileType, String path, String name, String label, String subInfo, int iconRes,
            boolean recommended, boolean available) {
        this.fileType = fileType;
        this.path = path;
        this.name = name;
        this.label = label;
        this.subInfo = subInfo;
        this.iconRes = iconRes;
        this.recommended = recommended;
        this.available = available;
    }

    public FileItem.FileKind getFileType() {
        return fileType;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getSubInfo() {
        return subInfo;
    }

    public int getIconRes() {
        return iconRes;
    }

    /** The recommended volume; the chooser marks it. */
    public boolean isDirectory() {
        return recommended;
    }

    /** The volume is there to hold a safe. */
    public boolean isSelected() {
        return available;
    }
}
