/*
 * Shows a dialog with four sort options (time, size, name, type) and reports the chosen one to a
 * SortListener as a sort type. The caller builds it with an Activity, sets a listener, and then
 * calls show with the current type and direction. show marks the active option's status icon and,
 * in split-screen activities, adds hover and keyboard focus handling. Two numberings coexist: sort
 * types (0 type, 1 name, 2 size, 3 time) and focus positions in list order (0 time, 1 size, 2
 * name, 3 type), which reverseIndex maps between. A click or Enter goes through onSortSelected,
 * which notifies the listener and hides the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hidisk.common.R;

import java.lang.ref.WeakReference;

/**
 * 文件类型排序弹窗
 */
public class SortDialog implements DialogInterface.OnKeyListener {
    /**
     * Held weakly so the dialog does not keep the Activity reachable; getStringSafe and
     * updateItemBackgrounds do nothing useful once it is cleared.
     */
    public WeakReference<Activity> activityRef;
    public AlertDialog dialog;
    public AlertDialog.Builder dialogBuilder;
    public LinearLayout timeLayout;
    public LinearLayout sizeLayout;
    public LinearLayout nameLayout;
    public LinearLayout typeLayout;
    public ImageView timeStatus;
    public ImageView sizeStatus;
    public ImageView nameStatus;
    public ImageView typeStatus;
    public SortListener listener;
    /**
     * Sort-type numbering (0 type, 1 name, 2 size, 3 time); this is the value handed to the
     * listener.
     */
    public int sortType;
    /**
     * Keyboard focus position in list order (0 time to 3 type); -1 until show or a navigation key
     * sets it, and getSortView returns null for -1.
     */
    public int focusIndex = -1;
    /**
     * Focus position before the last key event, used to clear the old row's highlight.
     */
    public int previousIndex = -1;

    /**
     * 初始化弹窗
     */
    public SortDialog(Activity activity) {
        // With no Activity every field stays null, so show and hide return at once on the null
        // dialog.
        if (activity == null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        dialogBuilder = new AlertDialog.Builder(activity);
        dialog = dialogBuilder.create();
        dialog.setTitle(R.string.arraytype_menu);
        // The layout variant depends on the system font scale, see getLayoutForFontScale.
        View rootView = LayoutInflater.from(activity).inflate(getLayoutForFontScale(activity), null, false);
        timeLayout = (LinearLayout) ViewUtils.findViewById(rootView, R.id.ll_sort_time);
        sizeLayout = (LinearLayout) ViewUtils.findViewById(rootView, R.id.ll_sort_size);
        nameLayout = (LinearLayout) ViewUtils.findViewById(rootView, R.id.ll_sort_name);
        typeLayout = (LinearLayout) ViewUtils.findViewById(rootView, R.id.ll_sort_type);
        sizeStatus = (ImageView) ViewUtils.findViewById(rootView, R.id.iv_sort_size_status);
        timeStatus = (ImageView) ViewUtils.findViewById(rootView, R.id.iv_sort_time_status);
        nameStatus = (ImageView) ViewUtils.findViewById(rootView, R.id.iv_sort_name_status);
        typeStatus = (ImageView) ViewUtils.findViewById(rootView, R.id.iv_sort_type_status);
        // Each row's click records that row's fixed sort type and goes straight to onSortSelected.
        timeLayout.setOnClickListener(this::onSortTimeClick);
        sizeLayout.setOnClickListener(this::onSortSizeClick);
        nameLayout.setOnClickListener(this::onSortNameClick);
        typeLayout.setOnClickListener(this::onSortTypeClick);
        ViewUtils3.requestFocusable(rootView);
        dialog.setView(rootView);
        Window dialogWindow = dialog.getWindow();
        // getWindow may return null, so the flag is only applied when a window exists.
        if (dialogWindow != null) {
            dialogWindow.setFlags(1024, 1024);
        }
    }

    /**
     * 更新排序状态文案
     *
     * @param index  排序类型索引
     * @param isUp   是否升序
     */
    public final void updateSortIndicators(int index, boolean isUp) {
        // All four descriptions are reset first, so a previously selected row loses its sorted
        // wording before the chosen one is set.
        timeLayout.setContentDescription(getStringSafe(R.string.sort_by_time_new));
        nameLayout.setContentDescription(getStringSafe(R.string.sort_by_name_new));
        sizeLayout.setContentDescription(getStringSafe(R.string.sort_by_size_new));
        typeLayout.setContentDescription(getStringSafe(R.string.sort_by_type_new));
        // Example: index 2 with isUp false shows only the size icon, with the down arrow and the
        // size-descending description. Index 0 shows the type icon without changing its image. An
        // index outside 0-3 returns after the reset and leaves icon visibility as it was.
        if (index != 0) {
            if (index == 1) {
                setSortStatusVisible(false,false,true,false);
                nameStatus.setImageResource(isUp ? R.drawable.hidisk_dialog_sort_up : R.drawable.hidisk_dialog_sort_down);
                nameLayout.setContentDescription(getStringSafe(isUp ? R.string.talkback_net_disk_name_asc : R.string.talkback_net_disk_name_desc));
                return;
            }
            if (index != 2) {
                if (index == 3) {
                    setSortStatusVisible(true,false,false,false);
                    timeStatus.setImageResource(isUp ? R.drawable.hidisk_dialog_sort_up : R.drawable.hidisk_dialog_sort_down);
                    timeLayout.setContentDescription(getStringSafe(isUp ? R.string.talkback_net_disk_time_asc : R.string.talkback_net_disk_time_desc));
                    return;
                }
                return;
            }
            setSortStatusVisible(false,true,false,false);
            sizeStatus.setImageResource(isUp ? R.drawable.hidisk_dialog_sort_up : R.drawable.hidisk_dialog_sort_down);
            sizeLayout.setContentDescription(getStringSafe(isUp ? R.string.talkback_net_disk_size_asc : R.string.talkback_net_disk_size_desc));
            return;
        }
        setSortStatusVisible(false,false,false,true);
        typeLayout.setContentDescription(getStringSafe(R.string.talkback_net_disk_type_selected));
    }

    /**
     * 设置排序项布局的焦点状态
     * @param context 上下文
     * @param sortLayout 排序布局
     * @param isFocused 是否获取焦点
     */
    public final void setFocusBackground(Context context, View sortLayout, boolean isFocused) {
        // Focus is cleared on the view itself, so the highlight is carried only by the background
        // colour.
        if (sortLayout != null) {
            sortLayout.clearFocus();
            if (isFocused) {
                sortLayout.setBackground(context.getResources().getDrawable(R.color.hidisk_upsdk_focus_item_bg));
            } else {
                sortLayout.setBackground(context.getResources().getDrawable(R.color.transparent));
            }
        }
    }

    /**
     * 设置对应类型的文案亮显
     * @param index 排序类型（0-3）
     */
    public final void selectSortOption(int index) {
        // Maps the sort type to its list position (type 1, name, gives position 2) and paints that
        // row. For a type outside 0-3 only sortType changes and focusIndex keeps its old value.
        this.sortType = index;
        if (index != 0) {
            if (index == 1) {
                focusIndex = 2;
                updateItemBackgrounds(false, false, true, false);
                return;
            }
            if (index != 2) {
                if (index == 3) {
                    focusIndex = 0;
                    updateItemBackgrounds(true, false, false, false);
                    return;
                }
                return;
            }
            focusIndex = 1;
            updateItemBackgrounds(false, true, false, false);
            return;
        }
        focusIndex = 3;
        updateItemBackgrounds(false, false, false, true);
    }

    /**
     * 设置4个排序布局焦点状态
     * @param timeFocus 是否设置为按时间排序焦点状态
     * @param sizeFocus 是否设置为按大小排序焦点状态
     * @param nameFocus 是否设置为按名称排序焦点状态
     * @param typeFocus 是否设置为按类型排序焦点状态
     */
    public final void updateItemBackgrounds(boolean timeFocus, boolean sizeFocus, boolean nameFocus, boolean typeFocus) {
        // Backgrounds change only in split-screen activities and only while the Activity is still
        // reachable; otherwise the call is a no-op.
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (!ActivityUtils.isSplitScreenActivity(activity)) {
            return;
        }

        setFocusBackground(activity, timeLayout, timeFocus);
        setFocusBackground(activity, sizeLayout, sizeFocus);
        setFocusBackground(activity, nameLayout, nameFocus);
        setFocusBackground(activity, typeLayout, typeFocus);
    }

    /**
     * 展示弹窗
     *
     * @param type   排序类型
     * @param isUp   是否升序
     */
    public void show(int type, boolean isUp) {
        // Hover and key handling are installed only for split-screen activities. The focus row and
        // indicators are set before the dialog is shown.
        if (dialog == null) {
            return;
        }
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (ActivityUtils.isSplitScreenActivity(activity)) {
            setupHoverListeners();
            dialog.setOnKeyListener(this);
        }
        selectSortOption(type);
        updateSortIndicators(type, isUp);
        dialog.show();
    }

    public final int getLayoutForFontScale(Context context) {
        float fontScale = HiDiskCommonUtil.getFontScale(context);
        // Example: a scale of 1.8 picks the 1.75 layout, 2.0 or more picks the 3.2 layout, and
        // anything below 1.75 gets the default.
        if (fontScale >= 1.75F && fontScale < 2.0F) {
            return R.layout.dialog_sort_font_scale_1dot75;
        }
        if (fontScale >= 2.0F) {
            return R.layout.dialog_sort_font_scale_3dot2;
        }
        return R.layout.dialog_sort;
    }

    // Converts between a focus index (list position) and a sort type
    public final int reverseIndex(int index) {
        // Unknown indices fall back to 3; the mapping is its own inverse, so the same call works
        // in both directions.
        switch (index) {
            case 0:
                return 3;
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 0;
            default:
                return 3;
        }
    }

    /**
     * targetIndex uses list-order numbering, matching the index setupHoverListeners passes for
     * each row.
     */
    public final void setHoverListener(final int targetIndex, final View view) {
        if (view == null) {
            return;
        }
        view.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                // The row that holds keyboard focus is skipped so hovering does not erase its
                // focus background. The focus position is read at hover time, not when the
                // listener is registered.
                if (targetIndex == SortDialog.getHoverIndex(SortDialog.this)) {
                    return false;
                }
                int actionId = event.getAction();
                // One hover action code paints the hover colour and the other restores
                // transparency; any other action returns false and is not consumed.
                if (actionId == 9) {
                    v.setBackground(AppContext2.getContext().getResources()
                            .getDrawable(com.huawei.hicloud.base.R.color.hidisk_upsdk_hover_item_bg));
                    return true;
                }
                if (actionId == 10) {
                    v.setBackground(AppContext2.getContext().getDrawable(com.huawei.hicloud.base.R.color.transparent));
                    return true;
                }
                return false;
            }
        });
    }

    public final void setupHoverListeners() {
        if (dialog == null) {
            // After release the dialog is null, so this only logs and attaches nothing.
            Log.i("RawDlg", "mDialog is null");
        } else {
            setHoverListener(0, timeLayout);
            setHoverListener(1, sizeLayout);
            setHoverListener(2, nameLayout);
            setHoverListener(3, typeLayout);
        }
    }

    public final void setSortStatusVisible(boolean time, boolean size, boolean name, boolean type) {
        ViewUtils.setVisible(timeStatus, time);
        ViewUtils.setVisible(sizeStatus, size);
        ViewUtils.setVisible(nameStatus, name);
        ViewUtils.setVisible(typeStatus, type);
    }

    public final String getStringSafe(int resId) {
        // Returns an empty string once the Activity is reclaimed or finishing, so content
        // descriptions become empty rather than being read from a dying Activity.
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return "";
        }
        return activity.getString(resId);
    }

    /**
     * Inverse of the list order used by focusIndex. -1 or any other value yields null, which
     * highlightView and clearHighlight ignore.
     */
    public final View getSortView(int focus) {
        if (focus == 0) {
            return timeLayout;
        }
        if (focus == 1) {
            return sizeLayout;
        }
        if (focus == 2) {
            return nameLayout;
        }
        if (focus != 3) {
            return null;
        }
        return typeLayout;
    }

    public final void highlightView(View sortView) {
        if (sortView != null) {
            sortView.setBackground(AppContext2.getContext().getResources().getDrawable(R.color.hidisk_upsdk_focus_item_bg));
        }
    }

    public final void clearHighlight(View sortView) {
        if (sortView != null) {
            sortView.setBackground(AppContext2.getContext().getResources().getDrawable(R.color.transparent));
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key-up is handled, so one press moves focus exactly once.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        // Tab wraps around: position 3 goes to 0, and from -1 it starts at 0. Each move also
        // updates sortType so Enter reports the focused row.
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            this.previousIndex = this.focusIndex;
            this.focusIndex = (this.focusIndex + 1) % 4;
            this.sortType = reverseIndex(this.focusIndex);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            this.previousIndex = this.focusIndex;
            // Down stops at the last row (3) and up at the first (0); from the initial -1 both
            // land on 0.
            this.focusIndex = Math.min(this.focusIndex + 1, 3);
            this.sortType = reverseIndex(this.focusIndex);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            this.previousIndex = this.focusIndex;
            this.focusIndex = Math.max(this.focusIndex - 1, 0);
            this.sortType = reverseIndex(this.focusIndex);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter reports the current sortType; the dialog closes only if a listener is set.
            onSortSelected();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
            // Escape and Back close the dialog without notifying the listener.
            this.dialog.dismiss();
            return true;
        }
        // Any other key-up also reaches here and is consumed, re-applying the highlight with an
        // unchanged previousIndex.
        View sortView = getSortView(this.focusIndex);
        clearHighlight(getSortView(this.previousIndex));
        highlightView(sortView);
        return true;
    }

    /**
     * Gives the anonymous hover listener access to the live focus position.
     */
    public static int getHoverIndex(SortDialog dialog) {
        return dialog.focusIndex;
    }

    private void onSortTimeClick(View v) {
        this.sortType = 3;
        onSortSelected();
    }

    private void onSortSizeClick(View v) {
        this.sortType = 2;
        onSortSelected();
    }

    private void onSortNameClick(View v) {
        this.sortType = 1;
        onSortSelected();
    }

    private void onSortTypeClick(View v) {
        this.sortType = 0;
        onSortSelected();
    }

    /**
     * Without a listener nothing happens and the dialog stays open.
     */
    public final void onSortSelected() {
        if (this.listener != null) {
            this.listener.onSortChanged(this.sortType);
            hide();
        }
    }

    public void hide() {
        if (this.dialog == null) {
            return;
        }
        this.dialog.dismiss();
    }

    /**
     * Unlike hide, this drops the dialog, so later show, hide and setupHoverListeners calls do
     * nothing.
     */
    public void release() {
        if (this.dialog == null) {
            return;
        }
        this.dialog.dismiss();
        this.dialog = null;
    }

    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    public interface SortListener {
        void onSortChanged(int type);
    }
}
