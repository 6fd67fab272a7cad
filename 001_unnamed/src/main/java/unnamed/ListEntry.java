package unnamed;

import com.huawei.hidisk.common.model.enums.CategoryEnum;

/**
 * One tile of the category grid: its title (a string resource), its icon (a drawable resource)
 * and the category it opens.
 */
public class ListEntry {
    private final int position;

    private final int viewType;

    private final CategoryEnum item;

    public ListEntry(int position, int viewType, CategoryEnum item) {
        this.position = position;
        this.viewType = viewType;
        this.item = item;
    }

    /** The title's string resource. */
    public int getPosition() {
        return position;
    }

    /** The icon's drawable resource. */
    public int getViewType() {
        return viewType;
    }

    public CategoryEnum getItem() {
        return item;
    }
}
