package unnamed;

/**
 * What every file row has: its path (and the key the path is looked up by), its name, where it
 * stands in its list, how many items it holds, and a long value that rows of files use for their
 * size and rows sorted by date for their time.
 */
public class BaseFileItem {
    public String path;

    public String pathKey;

    public String name;

    public long size;

    public int location;

    public int count;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTimestamp() {
        return size;
    }

    public int getCount() {
        return count;
    }
}
