/*
 * Holds a record's name, last-modified time and a second path on top of TransferRecord; getName
 * never returns null, and reset clears path2 back to empty after the parent's reset.
 */
package unnamed;

public class BaseRecordEntry extends TransferRecord {
    public long lastModified;

    public String name;

    public String path2 = "";

    public void setLastModified(long j) {
        this.lastModified = j;
    }

    public void setPath2(String str) {
        this.path2 = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public String getName() {
        String str = this.name;
        return str == null ? "" : str;
    }

    @Override
    public void reset() {
        super.reset();
        this.path2 = "";
    }
}
