/*
 * Adapts an InternalSubMenu to the platform SubMenu interface. Each header and icon setter
 * forwards to the wrapped menu and returns this wrapper rather than anything the inner call gives
 * back, so chained calls stay on the wrapper. getItem passes the inner item through the base
 * class's wrapMenuItem, and clearHeader only forwards.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends MenuWrapperBase implements SubMenu {
    /**
     * The same object given to the superclass, kept here with its sub-menu type so the header
     * calls can reach it.
     */
    public final InternalSubMenu wrapped;

    /**
     * @param context The current context.
     * @param wrapped sub menu to be wrapped
     */
    public SubMenuWrapper(final Context context, final InternalSubMenu wrapped) {
        super(context, wrapped);
        this.wrapped = wrapped;
    }

    @Override
    public SubMenu setHeaderIcon(final int iconRes) {
        wrapped.setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(final Drawable icon) {
        wrapped.setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(final int title) {
        wrapped.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(final CharSequence title) {
        wrapped.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderView(final View view) {
        wrapped.setHeaderView(view);
        return this;
    }

    @Override
    public SubMenu setIcon(final int iconRes) {
        wrapped.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(final Drawable icon) {
        wrapped.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        // The inner item is never handed out as is, only through wrapMenuItem.
        return wrapMenuItem(wrapped.getItem());
    }

    @Override
    public void clearHeader() {
        wrapped.clearHeader();
    }
}
