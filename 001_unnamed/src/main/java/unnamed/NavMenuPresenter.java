package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

import com.google.android.material.internal.NavigationMenu;

public class NavMenuPresenter extends SubMenuBuilder {
    public NavMenuPresenter(Context context, NavigationMenu menu, MenuItemImpl menuView) {
        super(context, menu, menuView);
    }

    /**
     * Passes the items-changed flag to the base class first, then to the parent MenuBuilder.
     */
    @Override
    public void onItemsChanged(boolean isUpdating) {
        super.onItemsChanged(isUpdating);
        ((MenuBuilder) getParentMenu()).onItemsChanged(isUpdating);
    }
}
