/*
 * Holds a named list of Entry objects; setEntries stores the given list reference itself, so later
 * changes to that list show here.
 */
package unnamed;

import java.util.ArrayList;

public class ItemGroup {
    public String name;
    public ArrayList<Entry> entries;

    public ArrayList<Entry> getEntries() {
        return this.entries;
    }

    public String getName() {
        return this.name;
    }

    public void setEntries(ArrayList<Entry> arrayList) {
        this.entries = arrayList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
