package unnamed;

import java.util.ArrayList;

/**
 * Named list of entries with a timestamp.
 */
public class NamedEntryList {
    public ArrayList<CloudFileInfo> entries;
    public String name;
    public long timestamp;

    /**
     * entries
     *
     * @param name entries name
     * @param timestamp entries timestamp
     * @param entries entries List
     */
    public NamedEntryList(String name, long timestamp, ArrayList<CloudFileInfo> entries) {
        this.name = name;
        this.timestamp = timestamp;
        // Stores the given list itself rather than a copy.
        this.entries = entries;
    }

    public ArrayList<CloudFileInfo> getEntries() {
        // Returns the same list, so changes made by the caller show up in this object too.
        return entries;
    }
}
