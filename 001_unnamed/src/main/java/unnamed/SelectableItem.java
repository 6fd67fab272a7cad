/*
 * Holds a list entry's name, index, level and enabled and selected flags. level starts at -1 and
 * has no setter here; enabled has a setter but no getter.
 */
package unnamed;

public class SelectableItem {
    public boolean enabled;
    public int index;
    public int level = -1;
    public String name;
    public boolean selected;

    public String getName() {
        return this.name;
    }

    public int getIndex() {
        return this.index;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
