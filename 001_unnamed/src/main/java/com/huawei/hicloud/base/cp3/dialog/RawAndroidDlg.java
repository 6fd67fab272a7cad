/*
 * Gives callers an AlertDialog whose own window is never shown. Setters record content in an
 * AlertDialog.Builder or in fields. On its first call, show() builds the real inner AlertDialog
 * from them, applies the cancel flags and listeners, sets the short-edges cutout mode, adds queued
 * window flags and shows it. cancel, hide, dismiss, getButton, getListView and isShowing act on
 * that inner dialog. dismiss() discards both the dialog and the builder.
 */
package com.huawei.hicloud.base.cp3.dialog;

import unnamed.FilesLogger;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.AlertDialogWrapper;

public class RawAndroidDlg extends AlertDialog implements AlertDialogWrapper {

    /**
     * Shared by all instances; a negative value means not yet measured, and the constructor then
     * replaces it with 16 dp converted to pixels.
     */
    public static int defaultPadding = -1;

    public final Context context;

    public DialogInterface.OnDismissListener dismissListener;

    public DialogInterface.OnShowListener showListener;

    /**
     * Copied onto the inner dialog only when show() first builds it, so a change after the first
     * show does not reach the visible dialog; the same holds for canceledOnTouchOutside.
     */
    public boolean cancelable = true;

    public boolean canceledOnTouchOutside = true;

    /**
     * Collects title, message, buttons, items and views until the first show(); dismiss() sets it
     * to null, after which these setters do nothing and show() returns at once.
     */
    public Builder builder;

    public AlertDialog dialog;

    /**
     * Once setSearchOverride sets this, onSearchRequested returns searchResult instead of
     * delegating; nothing here resets it.
     */
    public boolean searchOverridden = false;

    public boolean searchResult = false;

    public final ArrayList<Integer> flags = new ArrayList<>();

    /**
     * Returns false, so the branches that call this AlertDialog's own cancel, dismiss, show or
     * onSearchRequested are skipped and the inner dialog does the work.
     */
    public static boolean isLegacyMode() {
        return false;
    }

    public static int getDefaultPadding() {
        return RawAndroidDlg.defaultPadding;
    }

    public static void setAccessibleSafe(final AccessibleObject object, final boolean accessible) {
        if (object != null) {
            object.setAccessible(accessible);
        }
    }

    public static void setDefaultPadding(final int defaultPadding) {
        RawAndroidDlg.defaultPadding = defaultPadding;
    }

    @Override
    public void setSearchOverride(final boolean result) {
        this.searchOverridden = true;
        this.searchResult = result;
    }

    public RawAndroidDlg(final Context context) {
        super(context);
        this.context = context;
        this.builder = new Builder(this.context);

        // Measures density only while the shared padding is negative: at density 2.0 it stores
        // (int)(2.0 * 16.0) = 32 px, and later instances skip this block.
        if (RawAndroidDlg.getDefaultPadding() < 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RawAndroidDlg.setDefaultPadding((int) (metrics.density * 16.0f));
        }
    }

    /**
     * Reaches only the builder, so a view set after the first show() does not change the built
     * dialog.
     */
    public final AlertDialogWrapper setCustomView(final View view) {
        if (this.builder != null) {
            this.builder.setView(view);
        }
        return this;
    }

    /** AlertDialog's own setView would reach this never-shown window; the content goes to the shown one. */
    @Override
    public void setView(final View view) {
        this.setCustomView(view);
    }

    @Override
    public void cancel() {
        try {
            if (this.dialog != null) {
                this.dialog.cancel();
            } else if (RawAndroidDlg.isLegacyMode()) {
                super.cancel();
            }
        } catch (final Exception e) {
            FilesLogger.e("RawAndroidDlg", "cancel failed. error: " + e.getMessage());
        }
    }

    @Override
    public void setCancelable(final boolean flag) {
        this.cancelable = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(final boolean cancel) {
        this.canceledOnTouchOutside = cancel;
    }

    @Override
    public void hide() {
        try {
            if (this.dialog != null) {
                this.dialog.hide();
            }
        } catch (final Exception e) {
            FilesLogger.e("RawAndroidDlg", "hide failed. error: " + e.getMessage());
        }
    }

    /**
     * Clearing both references means the next show() returns without building anything, so an
     * instance cannot be shown again once dismissed.
     */
    @Override
    public void dismiss() {
        try {
            if (this.dialog != null) {
                this.dialog.dismiss();
                this.dialog = null;
                this.builder = null;
            } else if (RawAndroidDlg.isLegacyMode()) {
                super.dismiss();
            }
        } catch (final Exception e) {
            FilesLogger.e("RawAndroidDlg", "dismiss failed. error: " + e.getMessage());
        }
    }

    /**
     * Buttons exist only on the built dialog, so this returns null before the first show() and
     * after dismiss().
     */
    @Override
    public Button getButton(final int whichButton) {
        if (this.dialog == null) {
            return null;
        }
        return this.dialog.getButton(whichButton);
    }

    @Override
    public ListView getListView() {
        return this.dialog != null ? this.dialog.getListView() : null;
    }

    @Override
    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Unlike the show and dismiss listeners, this goes straight to the builder and is ignored once
     * the dialog has been built.
     */
    @Override
    public void setOnKeyListener(final DialogInterface.OnKeyListener onKeyListener) {
        if (this.builder != null) {
            this.builder.setOnKeyListener(onKeyListener);
        }
    }

    @Override
    public AlertDialogWrapper setTitle(final String title) {
        if (this.builder != null) {
            this.builder.setTitle(title);
        }
        return this;
    }

    /**
     * Resolves the string resource through the context before handing it to the builder; unlike
     * the String overload it does not return this.
     */
    @Override
    public void setTitle(final int title) {
        final String titleText = this.context.getResources().getString(title);
        if (this.builder != null) {
            this.builder.setTitle(titleText);
        }
    }

    @Override
    public void setOnCancelListener(final OnCancelListener onCancelListener) {
        if (this.builder != null) {
            this.builder.setOnCancelListener(onCancelListener);
        }
    }

    @Override
    public AlertDialogWrapper setDialogView(final View view) {
        return this.setCustomView(view);
    }

    @Override
    public void show() {
        if (this.builder == null) {
            return;
        }
        // Building happens once; the cancel flags and show/dismiss listeners held in fields are
        // copied here, which is why later changes to them are not seen.
        if (this.dialog == null) {
            this.dialog = this.builder.create();
            this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            this.dialog.setCancelable(this.cancelable);
            if (this.showListener != null) {
                this.dialog.setOnShowListener(this.showListener);
            }
            if (this.dismissListener != null) {
                this.dialog.setOnDismissListener(this.dismissListener);
            }
        }
        final Window window = this.dialog.getWindow();
        // Sets layoutInDisplayCutoutMode to short-edges by reflection; if the field lookup or
        // write fails, the error is logged and the dialog is still shown in its default mode.
        try {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            final Field checkLayoutParamWindowMode = layoutParams.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            checkLayoutParamWindowMode.setAccessible(true);
            checkLayoutParamWindowMode.set(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        } catch (Exception e) {
            FilesLogger.e("RawAndroidDlg", "set Field failed. error: " + e.getMessage());
        }
        if (window != null && this.flags.size() != 0) {
            for (final Integer flag : this.flags) {
                window.addFlags(flag);
            }
        }
        try {
            this.dialog.show();
            if (RawAndroidDlg.isLegacyMode()) {
                super.show();
            }
        } catch (final Exception e) {
            FilesLogger.e("RawAndroidDlg", "showDialog failed. error: " + e.getMessage());
        }
    }

    @Override
    public void setOnShowListener(final DialogInterface.OnShowListener onShowListener) {
        this.showListener = onShowListener;
    }

    @Override
    public boolean onSearchRequested() {
        if (this.searchOverridden) {
            return this.searchResult;
        }
        if (RawAndroidDlg.isLegacyMode()) {
            return super.onSearchRequested();
        }
        return this.dialog.onSearchRequested();
    }

    /**
     * Writes the inverse of the argument into the mShowing field declared by the inner dialog's
     * superclass: true stores false, false stores true. Does nothing before the first show();
     * reflection failures are logged.
     */
    @Override
    public void setShowingOnClick(final boolean showingOnClick) {
        if (this.dialog == null) {
            return;
        }
        try {
            // Flips Dialog's private mShowing flag by reflection
            final Field declaredField = this.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            setAccessibleSafe(declaredField, true);
            declaredField.set(this.dialog, !showingOnClick);
        } catch (Exception e) {
            FilesLogger.e("RawAndroidDlg", "setShowingOnClick failed. " + "error: " + e.getMessage());
        }
    }

    @Override
    public AlertDialogWrapper setMessage(final int id) {
        return this.setMessage(this.context.getResources().getString(id));
    }

    /**
     * The only text setter that also reaches an already built dialog: it updates the inner
     * dialog's message when one exists, and the builder's otherwise.
     */
    @Override
    public AlertDialogWrapper setMessage(final String message) {
        if (this.dialog != null) {
            this.dialog.setMessage(message);
        } else if (this.builder != null) {
            this.builder.setMessage(message);
        }
        return this;
    }

    /**
     * A null label becomes the empty string before reaching the builder; the int overloads below
     * resolve a string resource and route through here.
     */
    @Override
    public AlertDialogWrapper setPositiveButton(final CharSequence positiveText,
            final OnClickListener listener) {
        CharSequence label = positiveText;
        if (label == null) {
            label = "";
        }

        if (this.builder != null) {
            this.builder.setPositiveButton(label, listener);
        }
        return this;
    }

    @Override
    public AlertDialogWrapper setNegativeButton(final CharSequence negativeText,
            final OnClickListener listener) {
        CharSequence label = negativeText;
        if (label == null) {
            label = "";
        }

        if (this.builder != null) {
            this.builder.setNegativeButton(label, listener);
        }
        return this;
    }

    @Override
    public AlertDialogWrapper setNegativeButton(final int id, final OnClickListener listener) {
        return this.setNegativeButton(this.context.getResources().getString(id), listener);
    }

    @Override
    public AlertDialogWrapper setPositiveButton(final int id, final OnClickListener listener) {
        return this.setPositiveButton(this.context.getResources().getString(id), listener);
    }

    /**
     * Items and their click listener go to the builder only, so they must be set before the first
     * show().
     */
    @Override
    public AlertDialogWrapper setItems(final CharSequence[] items, final OnClickListener listener) {
        if (this.builder != null) {
            this.builder.setItems(items, listener);
        }
        return this;
    }
}
