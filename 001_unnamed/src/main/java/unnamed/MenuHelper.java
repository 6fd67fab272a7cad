package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.splitmode.ui.FragmentActionBar;

/**
 * Static menu helpers. Most of them silently do nothing when the menu is null or the item id is
 * not found in it.
 */
public final class MenuHelper {

    /**
     * Sets the icon of a given menu item.
     *
     * @param menu   Menu
     * @param itemId Item Id
     * @param icon   Icon
     */
    public static  void setItemIcon(Menu menu, int itemId, int icon) {
        if (menu == null) {
            return;
        }

        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setIcon(icon);
        }
    }

    /**
     * Sets the enabled state of a given menu item.
     *
     * @param menu     Menu
     * @param itemId   Item Id
     * @param isEnable Enabled or not
     */
    public static  void setItemEnabled(Menu menu, int itemId, boolean isEnable) {
        if (menu == null) {
            return;
        }

        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setEnabled(isEnable);
        }
    }

    /**
     * SetMenuItemEnabled
     *
     * @param item    item
     * @param isEable is Eable
     */
    public static  void setMenuItemEnabled(MenuItem item, boolean isEable) {
        // Reads the current state first, so setEnabled is only called when the value actually
        // changes.
        if (item != null && item.isEnabled() != isEable) {
            item.setEnabled(isEable);
        }
    }

    /**
     * Sets the icon of a given menu item.
     *
     * @param menuItem  Menu
     * @param icon      MenuItem id
     * @param iconDrawable icon drawable
     */
    public static  void setItemIconFromResource(Menu menuItem, int icon, int iconDrawable) {
        if (menuItem == null) {
            return;
        }
        MenuItem item = menuItem.findItem(icon);
        if (item != null) {
            item.setIcon(iconDrawable);
        }
    }

    /**
     * Judge current is hidden path or not
     *
     * @return whether is hidden path
     */
    public static  boolean isHiddenPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Only the first character is tested. For example ".thumbs" counts as hidden, but
        // "/a/.thumbs" does not because it starts with '/'.
        if (path.startsWith(".")) {
            return true;
        }
        return false;
    }

    /**
     * Judge current is android/data/paht or not
     *
     * @return whether is android/data/paht
     */
    public static  boolean isAndroidDataPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // This is a case-sensitive substring match anywhere in the path.
        // "/storage/emulated/0/Android/obb/x" matches, while "android/data" does not.
        return path.contains("Android/data") || path.contains("Android/obb");
    }

    /**
     * Sets the icon and text info of a given menu item.
     *
     * @param item      Menu item
     * @param title     Title
     * @param isReverse reverse
     */
    public static void setSelectAllItemState(MenuItem item, int title, boolean isReverse) {
        // The item must not be null, because it is used without a check.
        if (isReverse) {
            item.setIcon(R.drawable.hidisk_ic_menu_alls);
        } else {
            item.setIcon(R.drawable.hidisk_ic_menu_all);
        }
        item.setTitle(title);
    }

    /**
     * Set select all icon accessibility
     *
     * @param act       Activity
     * @param isClicked is Clicked
     */
    public static void setSelectAllAccessibility(Activity act, final boolean isClicked) {
        if (act != null && !act.isFinishing()) {
            ActionBar actionBar = act.getActionBar();
            View selAllView = null;
            // A FragmentActionBar hands out its select-all view directly. Otherwise the view is
            // looked up by tag in the window's decor view.
            if (actionBar instanceof FragmentActionBar) {
                selAllView = ((FragmentActionBar) actionBar).getSelectAllView();
            } else {
                Window curWindow = act.getWindow();
                if (curWindow != null) {
                    selAllView = ViewUtils3.findViewByTag(curWindow.getDecorView(),
                            DeviceUtils.getIconTag("icon2"));
                }
            }
            if (selAllView != null) {
                Resources resources = act.getResources();
                if (resources != null) {
                    String title = resources.getString(R.string.menu_select_all);
                    // The title is only set when resources are available. The accessibility
                    // delegate below is attached either way.
                    ActionBarExUtils.setSelectAllTitle(actionBar, title);
                }
                ViewCompat.setAccessibilityDelegate(selAllView, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(view, info);
                        // The view is announced as a CheckBox. It is always checkable, and its
                        // checked state follows isClicked.
                        info.setClassName(CheckBox.class.getName());
                        info.setCheckable(true);
                        info.setChecked(isClicked);
                    }
                });
            }
        }
    }

    /**
     * Hides the set as menu item for Android data paths and hidden folders
     *
     * @param menu Menu
     * @param path file path
     */
    public static  void hideSetAsMenuItem(Menu menu, String path) {
        // The hidden test is applied to the parent folder name, while the Android data test uses
        // the full path. This method only ever hides the item and never shows it.
        String parentPath = HiDiskCommonUtil.getParentFolderName(path);
        if (isAndroidDataPath(path) || isHiddenPath(parentPath)) {
            setItemVisibleById(menu, R.id.menu_set_as, false);
        }
    }


    /**
     * Sets the title of a given menu item.
     *
     * @param menu   the menu.
     * @param itemId Item Id.
     * @param title  Title.
     */
    public static  void setItemTitleById(Menu menu, int itemId, int title) {
        if (menu == null) {
            return;
        }

        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setTitle(title);
        }
    }

    /**
     * Sets whether a given menu item is always shown as action.
     *
     * @param menu   the menu.
     * @param itemId Item ID.
     * @param enable Enable/Disable.
     */
    public static  void setItemShowAsActionById(Menu menu, int itemId, boolean enable) {
        if (menu == null) {
            return;
        }

        MenuItem item = menu.findItem(itemId);
        if (item == null) {
            return;
        }

        if (enable) {
            // Only ALWAYS or NEVER is used, never IF_ROOM, so enable=false always moves the item
            // into the overflow.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    /**
     * Sets whether a menu item is always shown as action
     *
     * @param item   the MenuItem item.
     * @param enable Enable or not.
     */
    public static  void setMenuItemShowAsAction(MenuItem item, boolean enable) {
        if (item == null) {
            return;
        }
        if (enable) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    /**
     * Sets the title of a given menu item.
     *
     * @param menu        the menu.
     * @param itemId      Item ID.
     * @param textSrource Title resource
     */
    public static  void setItemTitleResource(Menu menu, int itemId, int textSrource) {
        if (menu == null) {
            return;
        }

        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setTitle(textSrource);
        }
    }

    /**
     * Configures the select-all button. On non-tablets, or when useActionBarSelect is set, the
     * menu item is hidden and the action bar button carries the icon. On tablets otherwise, the
     * menu item stays visible.
     */
    public static  void setupSelectButton(Menu menu, int itemId, int title,
                                          boolean off, Activity act, ActionBar acBar,
                                          View.OnClickListener listener) {
        if (menu == null) {
            FilesLogger.logInfo("MenuHelper", "menu is null");
            return;
        }

        MenuItem item = menu.findItem(itemId);
        if (item == null) {
            FilesLogger.logInfo("MenuHelper", "item is null");
            return;
        }
        // Action bar and accessibility handling apply only to the select button with a non-null
        // activity. Any other id only gets its icon and title updated at the end.
        if (itemId == R.id.menu_select_button && act != null) {
            if (!HiDiskCommonUtil.isTablet(act) || HiDiskCommonUtil.useActionBarSelect) {
                item.setVisible(false);
                //select all
                if (off) {
                    // When off is true the "alls" icon is used, otherwise the "all" icon. The
                    // second argument is true in both branches.
                    WidgetFactory.createDefaultStyle().applySelectButton(acBar, true,
                            act.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls),
                            listener);
                } else {
                    WidgetFactory.createDefaultStyle().applySelectButton(acBar, true,
                            act.getResources().getDrawable(R.drawable.hidisk_ic_menu_all),
                            listener);
                }
            } else {
                item.setVisible(true);
                WidgetFactory.createDefaultStyle().applySelectButton(acBar, false,
                        act.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls), listener);
            }
            // Passes off as isClicked, which decides whether the select-all view is reported as
            // checked.
            setSelectAllAccessibility(act, off);
        }

        // Runs for every found item, including when act is null or itemId is not the select
        // button.
        setSelectAllItemState(item, title, off);
    }

    /**
     * Set item title
     *
     * @param item  MenuItem
     * @param title Title for set
     */
    public static void setItemTitleIfChanged(MenuItem item, String title) {
        if (item != null) {
            CharSequence curTitle = item.getTitle();
            // TextUtils.equals treats two nulls as equal, so setTitle is skipped whenever the text
            // is unchanged.
            if (!TextUtils.equals(curTitle, title)) {
                item.setTitle(title);
            }
        }
    }

    /**
     * Sets the visible of a given menu item.
     *
     * @param menu    Menu
     * @param itemId  Item Id
     * @param visible Visible or not
     */
    public static  void setItemVisibleById(Menu menu, int itemId, boolean visible) {
        if (menu == null) {
            return;
        }

        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public static void setItemVisible(Menu menu, int itemId, boolean visible) {
        setItemVisibleById(menu, itemId, visible);
    }

    /**
     * Does nothing.
     *
     * @param menu menu of actionbar or Splitbar
     * @param menubaritem item
     */
    public static void reserveMenuItem(Menu menu, int menubaritem) {
    }

    /**
     * Set menu group visibility
     *
     * @param menu Menu
     * @param groupId Group ID
     * @param isShow Visible or not
     */
    public static  void setGroupVisible(Menu menu, int groupId, boolean isShow) {
        // is null or not
        if (menu == null) {
            return;
        }
        // Applies to every item in the group at once. Ids with no matching items have no effect.
        menu.setGroupVisible(groupId, isShow);
    }

    /**
     * ohter activity set select button state
     *
     * @param menu Menu of options menu
     * @param title menu item id
     * @param off select all
     * @param act select activity
     * @param acBar select actionbar
     * @param listener click listener
     */
    public static  void setSelectButtonState(Menu menu, int title, boolean off,
                                             Activity act, ActionBar acBar,
                                             View.OnClickListener listener) {
        if (menu == null) {
            return;
        }
        MenuItem item = menu.findItem(title);
        if (item == null) {
            return;
        }
        // Here title holds the menu item id. It is used both for the lookup and for this
        // comparison.
        if (title == R.id.menu_select_button) {
            if (act == null) {
                return;
            }
            if (!HiDiskCommonUtil.isTablet(act) || HiDiskCommonUtil.useActionBarSelect) {
                item.setVisible(false);
                // Unlike setupSelectButton, the "alls" icon is passed in both branches, and off
                // only decides the second argument.
                if (off) {
                    WidgetFactory.createDefaultStyle().applySelectButton(acBar, true,
                            act.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls),
                            listener);
                } else {
                    WidgetFactory.createDefaultStyle().applySelectButton(acBar, false,
                            act.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls),
                            listener);
                }
            } else {
                // On the tablet branch, the item's visibility follows off.
                item.setVisible(off);
                WidgetFactory.createDefaultStyle().applySelectButton(acBar, false,
                        act.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls), listener);
            }
            ActionBarExUtils.setSelectAllTitle(acBar, act.getString(R.string.menu_select_all));
        } else {
            // The id and off are passed to HiDiskCommonUtil.setMenuItemVisible before the item's
            // own visibility is set.
            HiDiskCommonUtil.setMenuItemVisible(title, off);
            item.setVisible(off);
        }
    }

    /**
     * setupSelectButton for a screen's select button: the screen takes its clicks when it listens
     * for them.
     */
    public static void setSelectItem(Menu menu, int itemId, int title, boolean off, Activity act,
                                     ActionBar acBar, android.app.Fragment fragment) {
        setupSelectButton(menu, itemId, title, off, act, acBar, clickListenerOf(fragment));
    }

    /** setSelectButtonState for a screen: itemId is shown or hidden by visible. */
    public static void setActionItemVisible(Menu menu, int itemId, boolean visible, Activity act,
                                            ActionBar acBar, android.app.Fragment fragment) {
        setSelectButtonState(menu, itemId, visible, act, acBar, clickListenerOf(fragment));
    }

    private static View.OnClickListener clickListenerOf(android.app.Fragment fragment) {
        return fragment instanceof View.OnClickListener ? (View.OnClickListener) fragment : null;
    }

    /**
     * Set menu group state
     *
     * @param menu    Menu
     * @param groupId Group Id
     * @param isState  state of menu item
     */
    public static  void setGroupEnabled(Menu menu, int groupId, boolean isState) {
        // is null or not
        if (menu == null) {
            return;
        }
        menu.setGroupEnabled(groupId, isState);
    }

    /**
     * Sets the visible of a given menu item.
     *
     * @param item    MenuItem
     * @param visible Visible or not
     */
    public static  void setItemVisible(MenuItem item, boolean visible) {
        if (item != null) {
            item.setVisible(visible);
        }
    }
}
