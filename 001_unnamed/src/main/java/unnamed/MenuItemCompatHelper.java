/*
 * Static helpers that apply menu item settings across item implementations. Items implementing
 * SupportMenuItem get the support method. Other items get the framework MenuItem method, but only
 * on API level 26 (O) or higher; below that the call is silently dropped. setActionProvider has no
 * framework fallback: for plain items it logs a warning and returns the item unchanged.
 */
package unnamed;

import androidx.core.internal.view.SupportMenuItem;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.view.ActionProvider;

public final class MenuItemCompatHelper {

    /**
     * For support items, returns whatever setSupportActionProvider returns, so callers can chain.
     * For other items the provider is discarded.
     */
    public static MenuItem setActionProvider(MenuItem menuItem, ActionProvider actionProvider) {
        if (menuItem instanceof SupportMenuItem) {
            return ((SupportMenuItem) menuItem).setSupportActionProvider(actionProvider);
        }
        Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; ignoring");
        return menuItem;
    }

    /**
     * The int is the modifier mask and is passed through as given. The char-only framework
     * overload is not used as a fallback, so below level 26 a plain item keeps its previous
     * shortcut.
     */
    public static void setAlphabeticShortcut2(MenuItem menuItem, char c, int i) {
        if (menuItem instanceof SupportMenuItem) {
            ((SupportMenuItem) menuItem).setAlphabeticShortcut(c, i);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menuItem.setAlphabeticShortcut(c, i);
        }
    }

    /**
     * On plain items below level 26 the description is not set at all, so accessibility services
     * see none from this call.
     */
    public static void setContentDescription2(MenuItem menuItem, CharSequence charSequence) {
        if (menuItem instanceof SupportMenuItem) {
            ((SupportMenuItem) menuItem).setContentDescription(charSequence);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menuItem.setContentDescription(charSequence);
        }
    }

    /**
     * Tint list and the tint mode below follow the same gate. On plain items below level 26
     * neither is applied, and the icon keeps its untinted look.
     */
    public static void setIconTintList2(MenuItem menuItem, ColorStateList colorStateList) {
        if (menuItem instanceof SupportMenuItem) {
            ((SupportMenuItem) menuItem).setIconTintList(colorStateList);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menuItem.setIconTintList(colorStateList);
        }
    }

    public static void setIconTintMode2(MenuItem menuItem, PorterDuff.Mode mode) {
        if (menuItem instanceof SupportMenuItem) {
            ((SupportMenuItem) menuItem).setIconTintMode(mode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menuItem.setIconTintMode(mode);
        }
    }

    /**
     * Mirrors setAlphabeticShortcut2 for the numeric shortcut, with the same level 26 gate and
     * modifier mask.
     */
    public static void setNumericShortcut2(MenuItem menuItem, char c, int i) {
        if (menuItem instanceof SupportMenuItem) {
            ((SupportMenuItem) menuItem).setNumericShortcut(c, i);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menuItem.setNumericShortcut(c, i);
        }
    }

    /**
     * Tooltip text follows the same dispatch. A null text is passed through to whichever setter
     * runs.
     */
    public static void setTooltipText2(MenuItem menuItem, CharSequence charSequence) {
        if (menuItem instanceof SupportMenuItem) {
            ((SupportMenuItem) menuItem).setTooltipText(charSequence);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menuItem.setTooltipText(charSequence);
        }
    }
}
