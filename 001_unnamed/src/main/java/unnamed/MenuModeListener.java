package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuModeListener {
    void onMenuModeChange(MenuBuilder menuBuilder);

    /**
     * Views that show a MenuItemData, bound by initialize together with a menu type.
     */
    public static interface MenuItemView {
        MenuItemData getItemData();

        void initialize(MenuItemData itemData, int menuType);

        boolean prefersCondensedTitle();
    }
}
