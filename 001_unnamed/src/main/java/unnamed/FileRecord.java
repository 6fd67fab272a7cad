/*
 * Plain holder that pairs a list position and a count with a title, path, numeric kind, size and a
 * FileInfo3 object; the fields are public, so getters and direct writes see the same values.
 */
package unnamed;

public class FileRecord {
    public int count;

    public FileInfo3 info;

    public int kind;

    public String path;

    public int position;

    public long size;

    public String title;

    /**
     * Stores each argument unchanged, with no null or range checks.
     */
    public FileRecord(int position, int count, String title, String path, int kind, long size, FileInfo3 info) {
        this.position = position;
        this.count = count;
        this.title = title;
        this.path = path;
        this.kind = kind;
        this.size = size;
        this.info = info;
    }

    public String getPath() {
        return this.path;
    }

    public int getKind() {
        return this.kind;
    }

    public int getPosition() {
        return this.position;
    }

    public long getSize() {
        return this.size;
    }

    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return this.count;
    }

    public FileInfo3 getInfo() {
        return this.info;
    }
}
