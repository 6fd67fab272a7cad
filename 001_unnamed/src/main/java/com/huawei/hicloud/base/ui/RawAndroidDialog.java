/*
 * Shows an inner AlertDialog built on the first show() from settings collected in a Builder and in
 * fields, and adds keyboard and mouse support for item lists. show() makes this object the inner
 * dialog's key listener. onKey first offers each key to the caller's listener, then moves a
 * focused position with Tab and the arrow keys, clicks the focused item on Enter and, when
 * cancelable, dismisses on Back or Escape. 50 ms after each show(), hover listeners are installed
 * on the list's item views. Focus and hover both show as item background colours, and the hover
 * colour is kept off the focused item.
 */
package com.huawei.hicloud.base.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.huawei.hicloud.base.R;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;

import unnamed.AlertDialogWrapper;
import unnamed.TimeoutHelper;

public class RawAndroidDialog extends AlertDialog
        implements AlertDialogWrapper, DialogInterface.OnKeyListener {

    /**
     * Padding shared by all instances; negative until the first constructor measures the display.
     */
    public static int defaultPadding = -1;

    public Context context;

    public DialogInterface.OnDismissListener dismissListener;

    public DialogInterface.OnShowListener showListener;

    public boolean cancelable = true;

    public boolean canceledOnTouchOutside = true;

    public Builder builder;

    public AlertDialog dialog;

    /**
     * Kept so onKey can call it on Enter, passing this wrapper and the focused position.
     */
    public OnClickListener clickListener;

    /**
     * The caller's key listener; show() installs this object as the inner dialog's key listener,
     * so onKey calls this one first.
     */
    private OnKeyListener keyListener;

    public boolean searchOverridden = false;

    public boolean searchResult = false;

    public ArrayList<Integer> flags = new ArrayList<>();

    /**
     * Position of the keyboard-focused item; -1 means none, so the first Down or Tab focuses
     * position 0.
     */
    public int focusedIndex = -1;

    /**
     * Position focused before the last move, whose background onKey clears.
     */
    public int previousIndex = -1;

    /**
     * Wraps setAccessible(true) so show() can run it through AccessController.doPrivileged before
     * writing the cutout field.
     */
    public static class FieldAccessAction implements PrivilegedAction<Object> {
        public final Field field;

        public FieldAccessAction(Field field1) {
            field = field1;
        }

        @Override
        public Object run() {
            field.setAccessible(true);
            return null;
        }
    }

    public static boolean isLegacyMode() {
        return false;
    }

    public static int getDefaultPadding() {
        return defaultPadding;
    }

    public static void setAccessibleSafe(AccessibleObject obj, boolean accessible) {
        if (obj != null) {
            obj.setAccessible(accessible);
        }
    }

    public static void setDefaultPadding(int defaultPadding) {
        RawAndroidDialog.defaultPadding = defaultPadding;
    }

    @Override
    public void setSearchOverride(boolean value) {
        searchOverridden = true;
        searchResult = value;
    }

    public RawAndroidDialog(Context context) {
        super(context);
        this.context = context;
        builder = new Builder(this.context);

        // Reads display density only while the shared padding is negative: density 3.0 stores
        // (int)(3.0 * 16) = 48 px.
        if (RawAndroidDialog.getDefaultPadding() < 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            RawAndroidDialog.setDefaultPadding((int) (metrics.density * 16));
        }
    }

    @Override
    public AlertDialogWrapper setDialogView(View view) {
        return setCustomView(view);
    }

    public final AlertDialogWrapper setCustomView(View view) {
        if (builder != null) {
            builder.setView(view);
        }

        return this;
    }

    @Override
    public void cancel() {
        try {
            if (dialog != null) {
                dialog.cancel();
            } else if (RawAndroidDialog.isLegacyMode()) {
                super.cancel();
            }
        } catch (Exception e) {
            Log.e("RawDlg", "dimiss failed.", e);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    @Override
    public void hide() {
        try {
            if (dialog != null) {
                dialog.hide();
            }
        } catch (Exception e) {
            Log.e("RawDlg", "dimiss failed.", e);
        }
    }

    /**
     * Clears the inner dialog and builder, so a later show() returns at once and this instance
     * cannot be shown again.
     */
    @Override
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
                builder = null;
            } else if (RawAndroidDialog.isLegacyMode()) {
                super.dismiss();
            }
        } catch (Exception e) {
            Log.e("RawDlg", "dimiss failed.", e);
        }
    }

    @Override
    public Button getButton(int whichButton) {
        if (dialog == null) {
            return null;
        }
        return dialog.getButton(whichButton);
    }

    @Override
    public ListView getListView() {
        return dialog.getListView();
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Stored as well as passed to the builder, because show() replaces the builder's key listener
     * with this object and onKey must still reach the caller's.
     */
    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        keyListener = onKeyListener;
        if (builder != null) {
            builder.setOnKeyListener(onKeyListener);
        }
    }

    @Override
    public AlertDialogWrapper setTitle(String title) {
        if (builder != null) {
            builder.setTitle(title);
        }

        return this;
    }

    @Override
    public void setTitle(int title) {
        String name = context.getResources().getString(title);
        if (builder != null) {
            builder.setTitle(name);
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        if (builder != null) {
            builder.setOnCancelListener(onCancelListener);
        }
    }

    @Override
    public void show() {
        if (builder == null) {
            return;
        }

        // Built once; the fields captured before this point are copied here, so later changes to
        // cancel flags or listeners do not reach the dialog.
        if (dialog == null) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);

            if (showListener != null) {
                dialog.setOnShowListener(showListener);
            }

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // Every key now goes to onKey, which replaces whatever key listener the builder set.
            dialog.setOnKeyListener(this);
        }

        Window window = dialog.getWindow();
        // Without a window nothing is shown, no flags are added and no hover setup is scheduled.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // A failure to find, open or write the field is only logged; the dialog is still shown.
        try {
            Field displayCutoutModeField = lp.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            AccessController.doPrivileged(new FieldAccessAction(displayCutoutModeField));
            displayCutoutModeField.set(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        } catch (Exception e) {
            Log.e("RawDlg", e.getMessage());
        }

        if (flags.size() != 0) {
            for (Integer flag : flags) {
                window.addFlags(flag);
            }
        }
        try {
            dialog.show();
            if (RawAndroidDialog.isLegacyMode()) {
                super.show();
            }
        } catch (Exception e) {
            Log.e("RawDlg", "showDialog failed.", e);
        }

        // The hover setup runs 50 ms later on TimeoutHelper's handler because it reads item views
        // through getChildAt, which returns null for rows the list has not yet created.
        TimeoutHelper.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshHoverState(RawAndroidDialog.this);
            }
        }, 50);
    }

    @Override
    public void setOnShowListener(OnShowListener onShowListener) {
        showListener = onShowListener;
    }

    @Override
    public boolean onSearchRequested() {
        if (searchOverridden) {
            return searchResult;
        }
        if (RawAndroidDialog.isLegacyMode()) {
            return super.onSearchRequested();
        }
        return dialog.onSearchRequested();
    }

    /**
     * Writes the inverse of the argument into the mShowing field of the inner dialog's superclass;
     * nothing happens before the first show(), and lookup or write failures are logged.
     */
    @Override
    public void setShowingOnClick(boolean obj) {
        if (dialog == null) {
            return;
        }
        try {
            // Flips Dialog's private mShowing flag by reflection
            Field mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            RawAndroidDialog.setAccessibleSafe(mShowing, true);
            mShowing.set(dialog, !obj);

        } catch (RuntimeException e) {
            Log.e("RawDlg", "showingDialog", e);
        } catch (Exception e) {
            Log.e("RawDlg", "showingDialog", e);
        }
    }

    /**
     * Null before the first show() and after dismiss().
     */
    public AlertDialog getDialog() {
        return dialog;
    }

    @Override
    public AlertDialogWrapper setMessage(int id) {
        return setMessage(context.getResources().getString(id));
    }

    /**
     * Also reaches an already built dialog, unlike the other text setters, which only feed the
     * builder.
     */
    @Override
    public AlertDialogWrapper setMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        } else if (builder != null) {
            builder.setMessage(message);
        }
        return this;
    }

    /**
     * A null label becomes the empty string before it reaches the builder.
     */
    @Override
    public AlertDialogWrapper setPositiveButton(CharSequence positiveText, OnClickListener listener) {
        positiveText = (positiveText == null) ? "" : positiveText;
        if (builder != null) {
            builder.setPositiveButton(positiveText, listener);
        }
        return this;
    }

    @Override
    public AlertDialogWrapper setNegativeButton(CharSequence negativeText, OnClickListener listener) {
        negativeText = (negativeText == null) ? "" : negativeText;
        if (builder != null) {
            builder.setNegativeButton(negativeText, listener);
        }
        return this;
    }

    @Override
    public AlertDialogWrapper setPositiveButton(int id, OnClickListener listener) {
        return setPositiveButton(context.getResources().getString(id), listener);
    }

    @Override
    public AlertDialogWrapper setNegativeButton(int id, OnClickListener listener) {
        return setNegativeButton(context.getResources().getString(id), listener);
    }

    /**
     * Stores the listener for Enter handling as well as giving it to the builder.
     */
    @Override
    public AlertDialogWrapper setItems(CharSequence[] items, OnClickListener listener) {
        clickListener = listener;
        if (builder != null) {
            builder.setItems(items, clickListener);
        }
        return this;
    }

    /**
     * The parameter named dialog shadows the field, hence this.dialog for the inner dialog. Only
     * key-up events are acted on, so each press moves focus once rather than on both down and up.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyListener != null && keyListener.onKey(dialog, keyCode, event)) {
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        ListView list = this.dialog.getListView();
        // Dialogs without items have no list to navigate
        if (list == null && keyCode != KeyEvent.KEYCODE_ENTER
                && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            // An empty list leaves Tab unhandled, since the modulo below would divide by zero.
            if (list.getCount() == 0) {
                return false;
            }
            previousIndex = focusedIndex;
            // Wraps around: with 3 items focus goes -1, 0, 1, 2, 0.
            focusedIndex = (focusedIndex + 1) % list.getCount();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            previousIndex = focusedIndex;
            // Stops at the last item: with 3 items, from 2 it is min(3, 2) = 2; from -1 it becomes
            // 0.
            focusedIndex = Math.min(focusedIndex + 1, list.getCount() - 1);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            previousIndex = focusedIndex;
            // Stops at the first item: from -1 or 0 it is max(..., 0) = 0.
            focusedIndex = Math.max(focusedIndex - 1, 0);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Clicks the focused item. Without a listener or a focused item, Enter is left to
            // default handling, such as a focused button.
            if (clickListener != null && focusedIndex >= 0) {
                clickListener.onClick(this, focusedIndex);
                this.dialog.dismiss();
                return true;
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            // When cancelable, Back and Escape dismiss the inner dialog directly, so cancel
            // listeners do not run.
            if (cancelable) {
                this.dialog.dismiss();
            }
            return true;
        }
        // getChildAt counts only visible children, so positions are shifted by the first visible
        // one: first 5 and focused 7 give child 2. Off-screen positions give null, which both
        // helpers ignore.
        int first = list.getFirstVisiblePosition();
        View item = list.getChildAt(focusedIndex - first);
        View preItem = list.getChildAt(previousIndex - first);
        clearFocusBackground(preItem);
        setFocusBackground(item);
        return true;
    }
    
    /**
     * Repaints so only the child at focusedIndex has the focus background, treating position i as
     * child i; past the last child getChildAt returns null and nothing is painted.
     */
    public void refreshFocus() {
        ListView list = dialog.getListView();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.getCount(); i++) {
            View item = list.getChildAt(i);
            if (i == focusedIndex) {
                setFocusBackground(item);
            } else {
                clearFocusBackground(item);
            }
        }
    }

    /**
     * Only stores the position; backgrounds change at the next navigation key or refreshFocus
     * call.
     */
    public void setFocusedIndex(int index) {
        focusedIndex = index;
    }

    /**
     * Installs a hover listener on each item of the dialog's list.
     */
    public final void applyHoverListeners() {
        // Needs the inner dialog and its list; if either is missing, that is logged at info level
        // and nothing is installed.
        if (dialog == null) {
            Log.i("RawDlg", "mDialog is null");
            return;
        }
        ListView list = dialog.getListView();
        if (list == null) {
            Log.i("RawDlg", "listview is null");
            return;
        }

        for (int i = 0; i < list.getCount(); i++) {
            setHoverListener(i, list.getChildAt(i));
        }
    }

    /**
     * The index is fixed when the listener is installed, but focusedIndex is read at hover time,
     * so the currently focused item keeps its focus background; other items take the hover colour
     * on enter and turn transparent on exit.
     */
    public final void setHoverListener(final int index, View itemView) {
        if (itemView == null) {
            return;
        }
        itemView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (index == focusedIndex) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_HOVER_ENTER:
                        v.setBackground(getContext().getResources().getDrawable(R.color.hidisk_upsdk_hover_item_bg));
                        return true;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        v.setBackground(getContext().getDrawable(R.color.transparent));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Null views, such as rows outside the visible range, are ignored; setFocusBackground does the
     * same.
     */
    public final void clearFocusBackground(View item) {
        if (item != null) {
            item.setBackground(getContext().getResources().getDrawable(R.color.transparent));
        }
    }

    public final void setFocusBackground(View item) {
        if (item != null) {
            item.setBackground(getContext().getResources().getDrawable(R.color.hidisk_upsdk_focus_item_bg));
        }
    }

    /**
     * Static entry for the task that show() posts; the dialog passed in must be non-null.
     */
    public static void refreshHoverState(RawAndroidDialog dialog) {
        dialog.applyHoverListeners();
    }
}
