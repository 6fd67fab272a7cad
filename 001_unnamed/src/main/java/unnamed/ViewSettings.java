/*
 * Forwards view preferences (sort order, view type, icon size, column count and layout mode) to
 * AppConfig's static getters and setters, keeping no state of its own. It also toggles paging
 * scroll on a given pager.
 */
package unnamed;

import com.huawei.hidisk.common.view.widget.FileViewPager;

public class ViewSettings {

    /**
     * Returns the same pager so calls can chain.
     */
    public FileViewPager setScrollEnabled(FileViewPager processer, boolean enabled) {
        processer.setEnableScroll(enabled);
        return processer;
    }

    public int getSortOrder() {
        return AppConfig.getSortOrder();
    }

    public int getViewType() {
        return AppConfig.getViewType();
    }

    public int getIconSize() {
        return AppConfig.getIconSize();
    }

    public int getColumnCount() {
        return AppConfig.getColumnCount();
    }

    public int getLayoutMode() {
        return AppConfig.getLayoutMode();
    }

    public void setSortOrder(int t) {
        AppConfig.setSortOrder(t);
    }

    public void setViewType(int t) {
        AppConfig.setViewType(t);
    }

    /**
     * Writes the icon size before the column count as two separate settings.
     */
    public void setIconAndColumns(int iconSize, int columnCount) {
        AppConfig.setIconSize(iconSize);
        AppConfig.setColumnCount(columnCount);
    }

    public void setLayoutMode(int t) {
        AppConfig.setLayoutMode(t);
    }
}
