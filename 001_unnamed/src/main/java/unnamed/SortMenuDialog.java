/*
 * Shows an alert dialog with four sort options (time, size, name, type), each a row with a status
 * icon, and reports the chosen option to a SortListener. The constructor inflates a layout picked
 * by font scale and wires each row's click to store a sort code and call notifySortSelected, which
 * passes the code on and dismisses the dialog. The dialog appears only through showDialog. That
 * call sets the focused row from the current sort type, refreshes icons and accessibility text,
 * and, when SplitModeUtils.isDragAllowed permits, attaches hover and key handling. Key and hover
 * code share focusIndex and lastFocusIndex, which count rows and not sort codes.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hidisk.common.R;

import java.lang.ref.WeakReference;

/**
 * 排序方式选择弹框
 */
public class SortMenuDialog implements DialogInterface.OnKeyListener {
    // 排序类型
    private static final int SORT_BY_TYPE = 0;
    /**
     * Sort codes 0 to 3 are the values the listener receives. setSortType and
     * updateSortDescriptions act only on these four; any other value hits an empty default and
     * changes nothing on screen.
     */
    private static final int SORT_BY_NAME = 1;
    private static final int SORT_BY_SIZE = 2;
    private static final int SORT_BY_TIME = 3;

    // 条目在弹框中的位置（用于按键/悬停焦点）
    private static final int FOCUS_TIME = 0;
    /**
     * Focus indices run time, size, name, type, which is the reverse of the sort codes. For
     * example, FOCUS_TIME 0 maps to SORT_BY_TIME 3, so always convert through indexToSortType or
     * getItemViewAt.
     */
    private static final int FOCUS_SIZE = 1;
    private static final int FOCUS_NAME = 2;
    private static final int FOCUS_TYPE = 3;
    /**
     * Number of rows, used as the modulus for Tab wrapping and as the upper bound for Down
     * clamping in onKey.
     */
    private static final int FOCUS_COUNT = 4;

    /**
     * -1 means no row is focused. getItemViewAt(-1) returns null, so highlight and clear calls on
     * it do nothing.
     */
    public int focusIndex = -1;
    public int lastFocusIndex = -1;
    /**
     * get() can return null once the activity is collected, so callers such as setItemsFocused and
     * getActivityString check the result before use.
     */
    public WeakReference<Activity> activityRef;
    public AlertDialog.Builder builder;
    public AlertDialog dialog;
    public LinearLayout sortTimeLayout;
    public LinearLayout sortSizeLayout;
    public LinearLayout sortNameLayout;
    public LinearLayout sortTypeLayout;
    public ImageView sortSizeStatusIcon;
    public ImageView sortTimeStatusIcon;
    public ImageView sortNameStatusIcon;
    public ImageView sortTypeStatusIcon;
    public int sortType;
    public SortListener sortListener;

    /**
     * A null activity returns before anything is built, leaving every field null; showDialog then
     * does nothing because dialog is null.
     */
    public SortMenuDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        builder = new AlertDialog.Builder(activity);
        dialog = builder.create();
        dialog.setTitle(R.string.arraytype_menu);
        View customView = LayoutInflater.from(activity).inflate(getDialogLayoutId(activity), null, false);
        sortTimeLayout = (LinearLayout) ViewUtils3.findView(customView, R.id.ll_sort_time);
        sortSizeLayout = (LinearLayout) ViewUtils3.findView(customView, R.id.ll_sort_size);
        sortNameLayout = (LinearLayout) ViewUtils3.findView(customView, R.id.ll_sort_name);
        sortTypeLayout = (LinearLayout) ViewUtils3.findView(customView, R.id.ll_sort_type);
        sortSizeStatusIcon = (ImageView) ViewUtils3.findView(customView, R.id.iv_sort_size_status);
        sortTimeStatusIcon = (ImageView) ViewUtils3.findView(customView, R.id.iv_sort_time_status);
        sortNameStatusIcon = (ImageView) ViewUtils3.findView(customView, R.id.iv_sort_name_status);
        sortTypeStatusIcon = (ImageView) ViewUtils3.findView(customView, R.id.iv_sort_type_status);
        // Each row click stores its own sort code and notifies. The codes are fixed per row,
        // whatever focusIndex currently is.
        sortTimeLayout.setOnClickListener(view -> {
            sortType = SORT_BY_TIME;
            notifySortSelected();
        });
        sortSizeLayout.setOnClickListener(view -> {
            sortType = SORT_BY_SIZE;
            notifySortSelected();
        });
        sortNameLayout.setOnClickListener(view -> {
            sortType = SORT_BY_NAME;
            notifySortSelected();
        });
        sortTypeLayout.setOnClickListener(view -> {
            sortType = SORT_BY_TYPE;
            notifySortSelected();
        });
        ViewUtils3.requestFocusable(customView);
        dialog.setView(customView);
        Window window = dialog.getWindow();
        if (window != null) {
            // Marks the dialog window fullscreen; the window can be null before the dialog is
            // shown, hence the check.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Resets a row to a transparent background; a null view, such as the row for index -1, is
     * skipped.
     */
    public final void clearItemHighlight(View view) {
        if (view != null) {
            Drawable drawable =
                    AppContext2.getContext().getResources().getDrawable(R.color.transparent);
            view.setBackground(drawable);
        }
    }

    /**
     * Paints the keyboard-focus colour, the same drawable setItemFocused uses for a selected row.
     */
    public final void highlightItem(View view) {
        if (view != null) {
            Drawable drawable =
                    AppContext2.getContext().getResources().getDrawable(R.color.hidisk_upsdk_focus_item_bg);
            view.setBackground(drawable);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keycode, KeyEvent event) {
        // Only key releases are handled. Presses return false, so they are left unconsumed.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        } else {
            if (keycode == KeyEvent.KEYCODE_TAB) {
                lastFocusIndex = focusIndex;
                // Tab wraps round: from 3, (3 + 1) % 4 gives 0, and from -1 it gives 0. The sort
                // type follows the newly focused row at once.
                focusIndex = (focusIndex + 1) % FOCUS_COUNT;
                sortType = indexToSortType(focusIndex);
            } else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
                lastFocusIndex = focusIndex;
                // Down stops at the last row: from 3, min(4, 3) stays 3. From -1 it moves to 0.
                focusIndex = Math.min(focusIndex + 1, FOCUS_COUNT - 1);
                sortType = indexToSortType(focusIndex);
            } else if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
                lastFocusIndex = focusIndex;
                // Up stops at row 0: from 0, max(-1, 0) stays 0, and from -1 it also gives 0.
                focusIndex = Math.max(focusIndex - 1, 0);
                sortType = indexToSortType(focusIndex);
            } else {
                if (keycode == KeyEvent.KEYCODE_ENTER) {
                    // Enter confirms whatever sortType was last set by navigation, setSortType or
                    // a click, without repainting.
                    notifySortSelected();
                    return true;
                } else if (keycode == KeyEvent.KEYCODE_BACK || keycode == KeyEvent.KEYCODE_ESCAPE) {
                    // Back and Escape close the dialog without notifying the listener.
                    dialog.dismiss();
                    return true;
                }
            }
            // 其他按键不改变焦点，仅刷新高亮并消费事件
            View currentFocusedItem = getItemViewAt(focusIndex);
            View lastFocusedItem = getItemViewAt(lastFocusIndex);
            clearItemHighlight(lastFocusedItem);
            highlightItem(currentFocusedItem);
            return true;
        }
    }


    /**
     * Without a listener, clicks and Enter do nothing at all, not even dismiss.
     */
    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    public final int getDialogLayoutId(Context context) {
        // Scales below 1.75 use the default layout, from 1.75 up to but not including 2.0 the
        // first large layout, and 2.0 or more the second. For example, 1.8 selects
        // dialog_sort_font_scale_1dot75.
        float fontScale = HiDiskCommonUtil.getFontScale(context);
        if (fontScale >= 1.75F && fontScale < 2.0F) {
            return R.layout.dialog_sort_font_scale_1dot75;
        } else if (fontScale >= 2.0F) {
            return R.layout.dialog_sort_font_scale_3dot2;
        } else {
            return R.layout.dialog_sort;
        }
    }

    public final void notifySortSelected() {
        if (sortListener != null) {
            // The dialog is dismissed only after the listener has been called, and only when a
            // listener exists.
            sortListener.onSortSelected(sortType);
            dismissDialog();
        }
    }

    public void releaseDialog() {
        if (dialog == null) {
            return;
        }
        // After release, dialog is null, so showDialog and dismissDialog do nothing and
        // bindHoverListeners only logs.
        dialog.dismiss();
        dialog = null;
    }

    public final void setSortType(int sortType) {
        // The code is stored even if unknown, but focusIndex and backgrounds change only for the
        // four known codes. lastFocusIndex is left alone, so the next key press may clear a row
        // that showDialog never highlighted.
        this.sortType = sortType;
        switch (sortType) {
            case SORT_BY_TIME:
                focusIndex = FOCUS_TIME;
                setItemsFocused(true, false, false, false);
                break;
            case SORT_BY_SIZE:
                focusIndex = FOCUS_SIZE;
                setItemsFocused(false, true, false, false);
                break;
            case SORT_BY_NAME:
                focusIndex = FOCUS_NAME;
                setItemsFocused(false, false, true, false);
                break;
            case SORT_BY_TYPE:
                focusIndex = FOCUS_TYPE;
                setItemsFocused(false, false, false, true);
                break;
            default:
        }
    }

    public final void setStatusIconsVisible(boolean timeVisible, boolean sizeVisible, boolean nameVisible,
                                       boolean typeVisible) {
        // Each flag shows or hides its icon, in the order time, size, name, type.
        ViewUtils3.setVisible(sortTimeStatusIcon, timeVisible);
        ViewUtils3.setVisible(sortSizeStatusIcon, sizeVisible);
        ViewUtils3.setVisible(sortNameStatusIcon, nameVisible);
        ViewUtils3.setVisible(sortTypeStatusIcon, typeVisible);
    }

    public final String getActivityString(int resId) {
        // Returns an empty string instead of loading resources from a missing or finishing
        // activity.
        Activity activity = activityRef.get();
        return activity != null && !activity.isFinishing() ? activity.getString(resId) : "";
    }

    public void showDialog(int sortType, boolean isAsc) {
        if (dialog != null && activityRef != null) {
            // Hover and key handling are attached only when drag is allowed; otherwise the dialog
            // reacts to touch clicks alone. Attaching again on a later show replaces the earlier
            // listeners.
            if (SplitModeUtils.isDragAllowed(activityRef.get())) {
                bindHoverListeners();
                dialog.setOnKeyListener(this);
            }
            // Focus and backgrounds are set before the dialog is shown, so the current option
            // appears highlighted on first display.
            setSortType(sortType);
            updateSortDescriptions(sortType, isAsc);
            dialog.show();
        }
    }

    public final void updateSortDescriptions(int sortType, boolean isAsc) {
        // All four rows first get their plain description. The selected row's description is then
        // replaced with its ascending or descending text, so rows selected earlier do not keep
        // stale wording.
        sortTimeLayout.setContentDescription(getActivityString(R.string.sort_by_time_new));
        sortNameLayout.setContentDescription(getActivityString(R.string.sort_by_name_new));
        sortSizeLayout.setContentDescription(getActivityString(R.string.sort_by_size_new));
        sortTypeLayout.setContentDescription(getActivityString(R.string.sort_by_type_new));
        switch (sortType) {
            case SORT_BY_TIME:
                setStatusIconsVisible(true, false, false, false);
                sortTimeStatusIcon.setImageResource(
                        isAsc ? R.drawable.hidisk_dialog_sort_up : R.drawable.hidisk_dialog_sort_down);
                sortTimeLayout.setContentDescription(getActivityString(
                        isAsc ? R.string.talkback_net_disk_time_asc : R.string.talkback_net_disk_time_desc));
                break;
            case SORT_BY_SIZE:
                setStatusIconsVisible(false, true, false, false);
                sortSizeStatusIcon.setImageResource(
                        isAsc ? R.drawable.hidisk_dialog_sort_up : R.drawable.hidisk_dialog_sort_down);
                sortSizeLayout.setContentDescription(getActivityString(
                        isAsc ? R.string.talkback_net_disk_size_asc : R.string.talkback_net_disk_size_desc));
                break;
            case SORT_BY_NAME:
                setStatusIconsVisible(false, false, true, false);
                sortNameStatusIcon.setImageResource(
                        isAsc ? R.drawable.hidisk_dialog_sort_up : R.drawable.hidisk_dialog_sort_down);
                sortNameLayout.setContentDescription(getActivityString(
                        isAsc ? R.string.talkback_net_disk_name_asc : R.string.talkback_net_disk_name_desc));
                break;
            case SORT_BY_TYPE:
                // The type row gets no arrow icon and no direction text; isAsc is ignored for it.
                setStatusIconsVisible(false, false, false, true);
                sortTypeLayout.setContentDescription(getActivityString(R.string.talkback_net_disk_type_selected));
                break;
            default:
        }
    }

    public void dismissDialog() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    public final void setItemsFocused(boolean timeSelected, boolean sizeSelected, boolean nameSelected,
                                 boolean typeSelected) {
        // Backgrounds are painted only in the mode where drag is allowed, the same mode that
        // attaches key and hover handling. Otherwise row backgrounds stay as inflated.
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!SplitModeUtils.isDragAllowed(activity)) {
            return;
        }
        setItemFocused(activity, sortTimeLayout, timeSelected);
        setItemFocused(activity, sortSizeLayout, sizeSelected);
        setItemFocused(activity, sortNameLayout, nameSelected);
        setItemFocused(activity, sortTypeLayout, typeSelected);
    }

    public final void setItemFocused(Context context, View view, boolean hasFocus) {
        if (view == null) {
            return;
        }
        // The view's own focus is cleared, so the background colour alone marks the focused row.
        view.clearFocus();
        if (hasFocus) {
            view.setBackground(context.getResources().getDrawable(R.color.hidisk_upsdk_focus_item_bg));
        } else {
            view.setBackground(context.getResources().getDrawable(R.color.transparent));
        }
    }

    /**
     * Called from showDialog after the null check there; the check here covers other callers.
     */
    public final void bindHoverListeners() {
        if (dialog == null) {
            Log.i("RawDlg", "mDialog is null");
            return;
        }
        setHoverListener(FOCUS_TIME, sortTimeLayout);
        setHoverListener(FOCUS_SIZE, sortSizeLayout);
        setHoverListener(FOCUS_NAME, sortNameLayout);
        setHoverListener(FOCUS_TYPE, sortTypeLayout);
    }

    public final void setHoverListener(int index, View view) {
        if (view == null) {
            return;
        }
        view.setOnHoverListener((v, event) -> {
            // Hover on the currently focused row is ignored so its focus colour is not
            // overwritten. focusIndex is read at event time, so the skipped row moves as the keys
            // move focus.
            if (index == focusIndex) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    v.setBackground(AppContext2.getContext().getResources()
                            .getDrawable(com.huawei.hicloud.base.R.color.hidisk_upsdk_hover_item_bg));
                    return true;
                case MotionEvent.ACTION_HOVER_EXIT:
                    // Hover exit always restores transparency; this is safe for the hovered row
                    // because the focused row never reaches this branch.
                    v.setBackground(AppContext2.getContext()
                            .getDrawable(com.huawei.hicloud.base.R.color.transparent));
                    return true;
                default:
                    return false;
            }
        });
    }

    /**
     * Any index outside 0 to 3, including -1, yields null.
     */
    public final View getItemViewAt(int index) {
        switch (index) {
            case FOCUS_TIME:
                return sortTimeLayout;
            case FOCUS_SIZE:
                return sortSizeLayout;
            case FOCUS_NAME:
                return sortNameLayout;
            case FOCUS_TYPE:
                return sortTypeLayout;
            default:
                return null;
        }
    }

    /**
     * Out-of-range indices fall back to SORT_BY_TIME. onKey keeps the index within 0 to 3 before
     * calling, so this is reached only by other callers.
     */
    public final int indexToSortType(int index) {
        switch (index) {
            case FOCUS_TIME:
                return SORT_BY_TIME;
            case FOCUS_SIZE:
                return SORT_BY_SIZE;
            case FOCUS_NAME:
                return SORT_BY_NAME;
            case FOCUS_TYPE:
                return SORT_BY_TYPE;
            default:
                return SORT_BY_TIME;
        }
    }

    /**
     * Receives one of the sort codes 0 to 3 when an option is confirmed by click or Enter.
     */
    public interface SortListener {
        void onSortSelected(int type);
    }
}
