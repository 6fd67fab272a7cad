/*
 * Callback for a MenuBuilder mode change, plus a nested contract for views bound to a
 * MenuItemImpl.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuModeListener {
    void onMenuModeChange(MenuBuilder menuBuilder);

    public static interface MenuItemView {
        androidx.appcompat.view.menu.MenuItemImpl getItemData();

        void initialize(androidx.appcompat.view.menu.MenuItemImpl itemData, int menuType);

        boolean prefersCondensedTitle();
    }
}
