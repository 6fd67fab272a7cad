package unnamed;

/**
 * An entry of an archive as the preview lists it: its name, its folder in the archive (path),
 * its full name in the archive (entryPath), size and whether it is a folder. A ".." entry leads
 * to the folder above.
 */
public class ArchiveNode {
    private String name;

    private String path;

    private String entryPath;

    private long size;

    private boolean directory;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getEntryPath() {
        return entryPath;
    }

    public void setEntryPath(String entryPath) {
        this.entryPath = entryPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    /** The extension of the name in lower case, or "" for a folder or a name without one. */
    public String getExtension() {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return directory || dot < 0 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }
}
