package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.internal.NavigationMenu;

public class NavMenuPresenter extends SubMenuBase {
    public NavMenuPresenter(Context context, NavigationMenu menu, SubMenuItem menuView) {
        super(context, menu, menuView);
    }

    /**
     * Applies the updating flag in the base class first, then passes it to the parent MenuBuilder.
     */
    @Override
    public void setUpdating(boolean isUpdating) {
        super.setUpdating(isUpdating);
        ((MenuBuilder) getParentMenu()).c(isUpdating);
    }
}
