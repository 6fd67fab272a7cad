/*
 * Callbacks for hover and click on an item of a MenuBuilder menu.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuItemListener {
    void onItemHovered(MenuBuilder menu, MenuItem item);

    void onItemClicked(MenuBuilder menu, MenuItem item);
}
