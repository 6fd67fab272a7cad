/*
 * Static helpers that show, hide, enable, retitle and re-icon Android menu items, mostly by
 * finding an item by id and returning quietly when the menu or item is null. For the select-all
 * control, updateSelectAllButton and updateMenuItemState read isSelectButtonInMenu and the shared
 * static selectInActionBar flag to choose between the menu item and the action-bar button set up
 * by DialogFactory. The two path checks feed hideSetAsForPath.
 */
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

public final class MenuUtils {

    public static void emptyMenuAction(final Menu menu, final int resID) {

    }

    public static void setMenuGroupEnabled(Menu menu, int groupId, boolean enabled) {
        if (menu == null) {
            return;
        }
        menu.setGroupEnabled(groupId, enabled);
    }

    /**
     * Returns quietly when the menu is null or lacks this id, so callers may pass ids absent from
     * the current layout; the other id-based setters here do the same.
     */
    public static void setMenuItemEnabled(final Menu menu, final int menuID, final boolean enabled) {
        if (menu == null) {
            return;
        }
        final MenuItem item = menu.findItem(menuID);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    public static void setItemVisible(MenuItem item, boolean visible) {
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public static void setMenuGroupVisible(Menu menu, int groupId, boolean visible) {
        if (menu == null) {
            return;
        }
        menu.setGroupVisible(groupId, visible);
    }

    public static void setMenuItemVisible(final Menu menu, final int menuID, final boolean visible) {
        if (menu == null) {
            return;
        }
        final MenuItem item = menu.findItem(menuID);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public static void setItemEnabled(MenuItem item, boolean enabled) {
        // Calls setEnabled only when the state actually differs; a null item is ignored.
        if (item != null && item.isEnabled() != enabled) {
            item.setEnabled(enabled);
        }
    }

    public static void setMenuItemTitleRes(Menu menu, int menuID, int title) {
        if (menu == null) {
            return;
        }
        final MenuItem item = menu.findItem(menuID);
        if (item != null) {
            item.setTitle(title);
        }
    }

    public static void setMenuItemTitleByRes(final Menu menu, final int menuID, final int title) {
        if (menu == null) {
            return;
        }
        final MenuItem item = menu.findItem(menuID);
        if (item != null) {
            item.setTitle(title);
        }
    }

    public static void setMenuItemIcon(final Menu menu, final int menuID, final int icon) {
        if (menu == null) {
            return;
        }
        final MenuItem item = menu.findItem(menuID);
        if (item != null) {
            item.setIcon(icon);
        }
    }

    /**
     * Shows the item only when enNoselectable is true, except for the select button, whose
     * placement depends on the menu and action-bar flags.
     */
    public static void updateSelectAllButton(final Menu menu, final int resID,
                                             final boolean enNoselectable, final Activity activity,
                                             final ActionBar bar, final View.OnClickListener listener) {
        if (menu == null) {
            return;
        }
        MenuItem item = menu.findItem(resID);
        if (item == null) {
            return;
        }

        if (resID == R.id.menu_select_button) {
            // For the select button, a null activity returns before the item or the action bar is
            // touched.
            if (activity == null) {
                return;
            }
            if (HiDiskCommonUtil.isSelectButtonInMenu(activity)) {
                // Both branches below differ only in the boolean, so the action-bar button gets
                // enNoselectable while the menu item stays hidden.
                if (HiDiskCommonUtil.selectInActionBar) {
                    item.setVisible(false);
                    if(enNoselectable){
                        DialogFactory.getInstance().setupSelectAllButton(bar, true,
                                activity.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls),
                                listener);
                    }
                    else{
                        DialogFactory.getInstance().setupSelectAllButton(bar, false,
                                activity.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls),
                                listener);
                    }
                } else {
                    // Here the menu item carries the control and is visible only when
                    // enNoselectable is true; the action-bar button always gets false.
                    item.setVisible(enNoselectable);
                    DialogFactory.getInstance().setupSelectAllButton(bar, false,
                            activity.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls),
                            listener);
                }

            } else {
                // Not placed in the menu: the item is hidden and the action-bar button gets
                // enNoselectable.
                item.setVisible(false);

                if(enNoselectable){
                    DialogFactory.getInstance().setupSelectAllButton(bar, true,
                            activity.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls),
                            listener);
                }
                else{
                    DialogFactory.getInstance().setupSelectAllButton(bar, false,
                            activity.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls),
                            listener);
                }
            }

            ActionBarExUtils.setSelectAllTitle(bar, activity.getString(R.string.menu_select_all));
        } else {
            HiDiskCommonUtil.setSelectAllVisible(resID, enNoselectable);
            item.setVisible(enNoselectable);
        }
    }

    public static void setMenuItemShowAsAction(Menu menu, int menuID, boolean isSmart) {
        if (menu == null) {
            return;
        }
        MenuItem item = menu.findItem(menuID);
        if (item == null) {
            return;
        }

        // true pins the item to the action bar with ALWAYS, false sends it to the overflow with
        // NEVER; ifRoom is never used.
        if (isSmart) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    public static void setItemShowAsAction(MenuItem item, boolean isSmart) {
        if (item == null) {
            return;
        }
        if (isSmart) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    public static boolean isAndroidDataOrObbPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Plain case-sensitive substring match anywhere in the path:
        // "/storage/emulated/0/Android/data/pkg" gives true, "/sdcard/android/data" gives false,
        // and null or empty gives false.
        return path.contains("Android/data")
                || path.contains("Android/obb");
    }

    public static void setItemTitle(MenuItem menuItem, String title) {
        // TextUtils.equals compares text contents and accepts null, so the title is rewritten only
        // when it differs.
        if (menuItem != null && !TextUtils.equals(menuItem.getTitle(), title)) {
            menuItem.setTitle(title);
        }
    }

    public static void setMenuItemIconById(Menu menu, int menuID, int id) {
        if (menu == null) {
            return;
        }
        MenuItem item = menu.findItem(menuID);
        if (item != null) {
            item.setIcon(id);
        }
    }

    // Exposes the select-all action view to accessibility services as a checkbox.
    public static void setSelectAllAccessibility(final Activity activity,
                                                 final boolean isSelectedAll) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View selectAllActionView = null;
        final ActionBar actionBar = activity.getActionBar();
        // A FragmentActionBar hands out its select-all view directly; with any other action bar
        // the view is searched by tag in the window's decor view tree.
        if (actionBar instanceof FragmentActionBar) {
            selectAllActionView = ((FragmentActionBar) actionBar).getSelectAllView();
        } else {
            Window window = activity.getWindow();
            if (window != null) {
                selectAllActionView = ViewUtils3.findViewByTag(window.getDecorView(),
                        NetworkUtil.getIconName("icon2"));
            }
        }
        if (selectAllActionView == null) {
            return;
        }
        final Resources res = activity.getResources();
        String allString = null;
        // A null Resources only skips the title update; the accessibility delegate is still
        // installed below.
        if (res != null) {
            allString = res.getString(R.string.menu_select_all);
            ActionBarExUtils.setSelectAllTitle(actionBar, allString);
        }
        // The node is reported with CheckBox's class name and as always clickable. It is always
        // checkable, and its checked state follows isSelectedAll.
        ViewCompat.setAccessibilityDelegate(selectAllActionView,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(final View host,
                                                                  final AccessibilityNodeInfoCompat info) {
                        // The superclass fills in the default node data first, so the four setters
                        // below override it rather than being overwritten.
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(CheckBox.class.getName());
                        info.setCheckable(true);
                        // isSelectedAll is captured when the delegate is created; each call
                        // installs a new delegate in place of the old one, so the announced
                        // checked state changes only when this method runs again.
                        info.setChecked(isSelectedAll);
                        info.setClickable(true);
                    }
                });
    }

    /**
     * For the select button with a non-null activity, this also places the control in the menu or
     * action bar and refreshes its accessibility before setting the icon and title.
     */
    public static void updateMenuItemState(final Menu menu, final int resID, final int title,
                                           final boolean isSelectedAll, final Activity activity,
                                           final ActionBar bar, final View.OnClickListener listener) {
        if (menu == null) {
            FilesLogger.i("MenuHelper", "menu is null");
            return;
        }
        final MenuItem item = menu.findItem(resID);
        if (item == null) {
            FilesLogger.i("MenuHelper", "item is null");
            return;
        }
        if (resID == R.id.menu_select_button && activity != null) {
            // Menu placement without action-bar placement shows the menu item and sets up the
            // action-bar button with false; every other combination hides the item and sets it up
            // with true.
            if (HiDiskCommonUtil.isSelectButtonInMenu(activity) && !HiDiskCommonUtil.selectInActionBar) {
                item.setVisible(true);
                DialogFactory.getInstance().setupSelectAllButton(bar, false,
                        activity.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls),
                        listener);
            } else {
                item.setVisible(false);
                // The action-bar icon follows the state: the drawable ending in alls when
                // everything is selected, the one ending in all otherwise.
                if (isSelectedAll) {
                    DialogFactory.getInstance().setupSelectAllButton(bar, true,
                            activity.getResources().getDrawable(R.drawable.hidisk_ic_menu_alls),
                            listener);
                } else {
                    DialogFactory.getInstance().setupSelectAllButton(bar, true,
                            activity.getResources().getDrawable(R.drawable.hidisk_ic_menu_all),
                            listener);
                }
            }
            MenuUtils.setSelectAllAccessibility(activity, isSelectedAll);
        }
        // Runs for any resID and even with a null activity, so the item's own icon and title
        // always follow isSelectedAll.
        setItemIconAndTitle(item, title, isSelectedAll);
    }

    /**
     * The item must be non-null, as it is not checked here; true picks the drawable ending in
     * alls, false the one ending in all.
     */
    public static void setItemIconAndTitle(MenuItem item, int title, boolean isSelectedAll) {
        if (isSelectedAll) {
            item.setIcon(R.drawable.hidisk_ic_menu_alls);
        } else {
            item.setIcon(R.drawable.hidisk_ic_menu_all);
        }
        item.setTitle(title);
    }

    /**
     * Only hides the set-as item and never shows it again; a null menu is handled by
     * setMenuItemVisible.
     */
    public static void hideSetAsForPath(Menu menu, String path) {
        String parentPath = HiDiskCommonUtil.getParentPath(path);
        if (MenuUtils.isAndroidDataOrObbPath(path) || MenuUtils.isHiddenPath(
                parentPath)) {
            MenuUtils.setMenuItemVisible(menu, R.id.menu_set_as, false);
        }
    }

    public static boolean isHiddenPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Only the first character is tested: ".cache" is hidden, "cache/.x" is not, and null or
        // empty input is not.
        if (filePath.startsWith(".")) {
            return true;
        } else {
            return false;
        }
    }
}
