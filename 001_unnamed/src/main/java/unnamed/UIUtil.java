/*
 * Static Android UI helpers with no state of their own. They scroll a list so a position shows,
 * restore or mark the focused item through a SelectionModel, and paint item backgrounds for focus
 * and e-ink screens. They also set status-bar and action-bar appearance, build alert dialogs from
 * parameter objects, and test whether the screen's aspect ratio is tablet-like. The selection
 * helpers find an index with indexOfName, indexOfItem or indexOfFileBean, and act only when
 * DeviceUtils reports focus mode. The consumer helpers chain callbacks, pass null to each, and
 * postAcceptDelayed runs its pair on the main thread after 300 ms.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hihonor.android.app.ActivityManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hicloud.base.ui.RawAndroidDialog;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MobileNetPromptDlgParam;
import com.huawei.hidisk.common.model.been.TaskPauseDlgParam;
import android.widget.ListView;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Stack;
import java.util.function.Consumer;
import java.util.function.Function;

public class UIUtil {
    /** The name the share folder's storage shows under in titles. */
    public static int getShareRootNameResId() {
        return com.huawei.hidisk.filemanager.R.string.strongbox_internal_storage;
    }

    /**
     * Only the night bits of uiMode are tested, so UI_MODE_NIGHT_NO and an undefined night state
     * both give false.
     */
    public static boolean isNightMode(Activity activity) {
        boolean nightMode = false;
        if (activity != null) {
            final Resources resources = activity.getResources();
            if (resources != null) {
                final Configuration configuration = resources.getConfiguration();
                // A null activity, resources or configuration counts as day mode.
                if (configuration != null && (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    nightMode = true;
                }
            }
        }
        return nightMode;
    }

    public static boolean isChildBottomVisible(int position, int firstVisiblePosition, AbsListView absListView) {
        // getChildAt indexes only attached children, so the adapter position is made relative to
        // the first visible one; a position not laid out gives null and false.
        View childAt = absListView.getChildAt(position - firstVisiblePosition);
        if (childAt == null) {
            return false;
        }
        // True when the child's bottom fits inside the list: with list height 1000, top 900 and
        // measured height 120, the bottom is at 1020, so the result is false.
        return absListView.getHeight() >= childAt.getTop() + childAt.getMeasuredHeight();
    }

    /**
     * The first consumer is called with null unconditionally, so it must be non-null; the second
     * runs after it only if present.
     */
    public static void acceptThenNotify(final Consumer consumer, final Consumer consumer2) {
        consumer.accept(null);
        acceptIfPresent(consumer2);
    }

    public static void postAcceptDelayed(final Consumer consumer, final Consumer consumer2) {
        // After 300 ms on the main thread, consumer2 runs first and then consumer, the reverse of
        // the parameter order. consumer2 must be non-null, because acceptThenNotify calls its
        // first argument directly.
        new Handler(Looper.getMainLooper()).postDelayed(() -> acceptThenNotify(consumer2, consumer), 300L);
    }

    /**
     * When the first and second consumers are both present, consumer runs, then consumer3, then
     * after 300 ms consumer4 followed by consumer2; consumer4 must then be non-null. If either is
     * missing, only consumer3 runs.
     */
    public static void dispatchConsumers(final Consumer consumer, final Consumer consumer2, final Consumer consumer3, final Consumer consumer4) {
        if (consumer != null && consumer2 != null) {
            acceptIfPresent(consumer);
            acceptIfPresent(consumer3);
            Optional.ofNullable(consumer2).ifPresent(consumer5 -> postAcceptDelayed(consumer5, consumer4));
            return;
        }
        acceptIfPresent(consumer3);
    }

    public static void applyLightStatusBarFlag(final Activity activity, final View view, final int visibility) {
        final boolean nightMode = isNightMode(activity);
        FilesLogger.i("UIUtil", "isNightMode: " + nightMode);
        // In day mode the 0x2000 bit is ORed into the caller's flags; in night mode the flags are
        // applied as given.
        if (!nightMode) {
            view.setSystemUiVisibility(visibility | 0x2000);
        }
        else {
            view.setSystemUiVisibility(visibility);
        }
    }

    /**
     * Scrolls only when needed and returns whether it changed the selection. position is the
     * adapter index. For a ListView the header rows are added to get targetPosition, the index
     * that the visible positions and getChildAt use. Example with no headers, first 10 and last
     * 20: position 15 with child top -5 is partly above the top and goes to
     * setSelectionFromTop(15, 1); position 25 lies below the range and goes to
     * scrollToPositionWithOffset.
     */
    public static boolean scrollListToPosition(final AbsListView absListView, final int position, final boolean forceSelection) {
        if (absListView == null) {
            return false;
        }
        final int firstVisiblePosition = absListView.getFirstVisiblePosition();
        final int lastVisiblePosition = absListView.getLastVisiblePosition();
        int targetPosition;
        if (absListView instanceof ListView) {
            targetPosition = ((ListView)absListView).getHeaderViewsCount() + position;
        }
        else {
            targetPosition = position;
        }
        // forceSelection skips every visibility check and selects the untranslated position.
        if (forceSelection) {
            absListView.setSelection(position);
            return true;
        }
        // With fewer than two children attached, it returns false without scrolling.
        if (absListView.getChildAt(1) == null) {
            return false;
        }
        boolean outOfVisibleRange = false;
        // The upper bound is exclusive, so a target equal to lastVisiblePosition is handled as out
        // of range and reaches scrollToPositionWithOffset, which checks its bottom edge.
        if (targetPosition < lastVisiblePosition && targetPosition >= firstVisiblePosition) {
            final View child = absListView.getChildAt(targetPosition - firstVisiblePosition);
            // A child whose top is at or below the list's top edge already shows its top, so no
            // scroll is done.
            if (child != null && child.getTop() >= 0) {
                return false;
            }
        }
        else {
            outOfVisibleRange = true;
        }
        // The last adapter item is selected directly rather than placed at an offset.
        if (position == absListView.getCount() - 1) {
            absListView.setSelection(position);
            return true;
        }
        // Targets at or above the first visible row, and in-range rows whose top is cut off, are
        // pinned 1 px below the list's top.
        if (targetPosition <= firstVisiblePosition || !outOfVisibleRange) {
            absListView.setSelectionFromTop(targetPosition, 1);
            return true;
        }
        return scrollToPositionWithOffset(targetPosition, position, firstVisiblePosition, lastVisiblePosition, absListView);
    }

    /**
     * Handles targets at or below the bottom edge. Unless the row is in range with its bottom
     * visible, the target's top goes to the list height minus the first child's height, which puts
     * it at the bottom when rows are equally tall: height 1000 and rows of 120 give a top of 880.
     * Returns false when no scroll was needed.
     */
    public static boolean scrollToPositionWithOffset(final int targetPosition, final int position, final int firstVisiblePosition, final int lastVisiblePosition, final AbsListView absListView) {
        if (targetPosition > lastVisiblePosition || !isChildBottomVisible(position, firstVisiblePosition, absListView)) {
            final int firstChildHeight = getFirstChildHeight(absListView);
            absListView.setSelectionFromTop(targetPosition, absListView.getHeight() - firstChildHeight);
            return true;
        }
        return false;
    }

    public static void restoreFileSelection(final Context context, final ArrayList<? extends CommonFileBean> list, final Stack<CommonFileBean> stack, final SelectionModel selectionModel) {
        // In focus mode the stack must be non-null. Its top bean is popped even when it is not
        // found, so each call uses up one saved entry; outside focus mode, or with an empty stack,
        // nothing happens.
        if (DeviceUtils.isFocusModeEnabled(context) && stack.size() > 0 && selectionModel != null) {
            final int indexOfFileBean = indexOfFileBean(stack.pop(), list);
            if (indexOfFileBean != -1) {
                selectionModel.select(indexOfFileBean, true, false);
            }
        }
    }

    public static <T> void selectItemByName(final Context context, final List<T> list, final String name, final SelectionModel selectionModel, final Function<T, String> function) {
        // A name that matches no item clears the selection, unlike the stack-based restores, which
        // leave the selection as it was.
        if (DeviceUtils.isFocusModeEnabled(context) && name != null && selectionModel != null) {
            final int indexOfName = indexOfName(name, list, function);
            if (indexOfName != -1) {
                selectionModel.select(indexOfName, true, false);
            }
            else {
                selectionModel.clearSelection();
            }
        }
    }

    public static <T> void restoreSelectionFromStack(final Context context, final List<T> list, final Stack<T> stack, final SelectionModel selectionModel, final Function<T, String> function) {
        if (DeviceUtils.isFocusModeEnabled(context) && stack.size() > 0 && selectionModel != null) {
            // The popped item is turned into its key by function and matched against the keys of
            // the list, so an equal key on a different object still matches.
            final int indexOfItem = indexOfItem(stack.pop(), list, function);
            if (indexOfItem != -1) {
                selectionModel.select(indexOfItem, true, false);
            }
        }
    }

    /**
     * childId -1 styles the view itself; any other id styles the view that ViewUtils3.findView
     * returns, and a null result leaves everything unchanged. E-ink screens get a transparent
     * background instead of the pieview_selector drawable.
     */
    public static void setItemBackground(View view, final int childId) {
        if (view == null) {
            return;
        }
        if (childId != -1) {
            view = ViewUtils3.findView(view, childId);
        }
        // The context comes from the AppManager singleton, not from the view; if none is
        // available, nothing is set.
        final Context context = AppManager.getInstance().getContext();
        if (view != null && context != null) {
            if (AppUtils.isEInkSupported()) {
                view.setBackgroundResource(R.drawable.transparent_bg);
            }
            else {
                view.setBackground(context.getDrawable(R.drawable.pieview_selector));
            }
        }
    }

    /**
     * A selected position gets the focus colour unless hideFocus is set. Otherwise the view is
     * made transparent, and on non-e-ink screens, 1 ms later, resetItemBackground clears its
     * pressed state and restores pieview_selector through TimeoutHelper's handler. A null model,
     * resources or view does nothing.
     */
    public static void updateItemBackground(SelectionModel selectionModel, final Resources resources, final int position, final View view, final boolean hideFocus) {
        if (selectionModel != null && view != null && resources != null) {
            if (selectionModel.selectedPositions.size() > 0 && selectionModel.selectedPositions.contains(position) && !hideFocus) {
                view.setBackground(resources.getDrawable(R.color.hidisk_upsdk_focus_item_bg));
            }
            else {
                view.setBackground(resources.getDrawable(R.color.transparent));
                if (!AppUtils.isEInkSupported()) {
                    TimeoutHelper.getHandler().postDelayed(() -> resetItemBackground(view, resources), 1L);
                }
            }
        }
    }

    public static void applyMaxPadding(final Context context, final View view) {
        if (context == null || view == null) {
            return;
        }
        final Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        // Replaces the left and right padding with the max start and end dimens and keeps top and
        // bottom. setPadding is not layout-direction aware, so in right-to-left layouts the start
        // dimen still lands on the left.
        view.setPadding(resources.getDimensionPixelSize(R.dimen.emui_dimens_max_start), view.getPaddingTop(), resources.getDimensionPixelSize(R.dimen.emui_dimens_max_end), view.getPaddingBottom());
    }

    public static void applyStatusBarHeight(final View view, final Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        // The view must already have layout params, or this throws NullPointerException; its
        // height becomes the status bar height and its background becomes transparent.
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getStatusBarHeight(activity);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(activity.getResources().getColor(com.huawei.hicloud.base.R.color.transparent));
    }

    /**
     * Rebuilds selectedPositions from names: it is cleared, then each name found in list2 adds its
     * first index, and names without a match are dropped. An empty names list leaves the selection
     * as it was; a null one throws.
     */
    public static <T> void restoreSelectionByNames(final List<String> list, final List<T> list2, final SelectionModel selectionModel, final Function<T, String> function) {
        if (selectionModel != null && !list.isEmpty()) {
            selectionModel.selectedPositions.clear();
            for (final String name : list) {
                final int indexOfName = indexOfName(name, list2, function);
                if (indexOfName != -1) {
                    selectionModel.selectedPositions.add(indexOfName);
                }
            }
        }
    }

    /**
     * Acts only on a RawAndroidDialog. After 100 ms on the main thread, if its AlertDialog and
     * ListView exist, the list stops being focusable, its selector becomes a fully transparent
     * colour, and the wrapper is given the focused index and refreshes its focus. If the list does
     * not exist yet at that moment, nothing is done and there is no retry.
     */
    public static void configureDialogList(final AlertDialogWrapper alertDialogWrapper, final int focusedIndex) {
        if (!(alertDialogWrapper instanceof RawAndroidDialog)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                final AlertDialog dialog = ((RawAndroidDialog)alertDialogWrapper).getDialog();
                if (dialog != null) {
                    final ListView listView = dialog.getListView();
                    if (listView != null) {
                        listView.setFocusable(false);
                        listView.setSelector(new ColorDrawable(0));
                        ((RawAndroidDialog)alertDialogWrapper).setFocusedIndex(focusedIndex);
                        ((RawAndroidDialog)alertDialogWrapper).refreshFocus();
                    }
                }
            }
        }, 100L);
    }

    public static void setActionBarBackground(ActionBar actionBar, final Drawable drawable) {
        try {
            // ActionBarEx is a vendor API, so it is reached by reflection
            final Class actionBarEx = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.app.ActionBarEx"));
            actionBarEx.getDeclaredMethod("setAppbarBackground", ActionBar.class, Drawable.class).invoke(actionBarEx, actionBar, drawable);
        }
        catch (NoSuchMethodException ex) {
            FilesLogger.e("UIUtil", "NoSuchMethodException" + ex.getMessage());
        }
        catch (IllegalAccessException ex2) {
            FilesLogger.e("UIUtil", "IllegalAccessException" + ex2.getMessage());
        }
        catch (InvocationTargetException ex3) {
            FilesLogger.e("UIUtil", "InvocationTargetException" + ex3.getMessage());
        }
        catch (ClassNotFoundException ex4) {
            FilesLogger.e("UIUtil", "ClassNotFoundException" + ex4.getMessage());
        }
    }

    public static void applyLargeTextSize(final Context context, final boolean enabled, final TextView textView) {
        if (textView == null) {
            return;
        }
        // The size changes only when HiDiskCommonUtil.isLargeTextNeeded allows it; otherwise the
        // text keeps its current size.
        if (HiDiskCommonUtil.isLargeTextNeeded(context, enabled)) {
            // 16 * 6 = 96, so the text becomes 96 px.
            final BigDecimal maxWithOffset = new BigDecimal("16").multiply(new BigDecimal("6"));
            if (maxWithOffset != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxWithOffset.floatValue());
            }
        }
    }

    public static AlertDialogWrapper createCacheConflictDialog(final Context context, final String message, final int positiveButtonText, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnClickListener onClickListener2) {
        // Returns null, after logging, when the context or its resources are missing. Otherwise it
        // returns a dialog not yet shown, titled str_title, with the caller's message, a positive
        // button using the given text resource, and a cancel button.
        if (context == null) {
            FilesLogger.i("UIUtil", "showCahceConflictDialog context is null");
            return null;
        }
        if (context.getResources() == null) {
            FilesLogger.i("UIUtil", "showCahceConflictDialog resources is null");
            return null;
        }
        final AlertDialogWrapper primaryWidget = WidgetFactory.createPrimaryWidget(context);
        primaryWidget.setTitle(R.string.str_title);
        primaryWidget.setMessage(message);
        primaryWidget.setPositiveButton(positiveButtonText, onClickListener);
        primaryWidget.setNegativeButton(R.string.cancel, onClickListener2);
        primaryWidget.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        return primaryWidget;
    }

    public static AlertDialogWrapper createMigrateDialog(final Context context) {
        if (context == null) {
            FilesLogger.e("UIUtil", "createMigrateDialog context is null");
            return null;
        }
        final AlertDialogWrapper primaryWidget = WidgetFactory.createPrimaryWidget(context);
        // The dialog has only the migrating layout and no buttons, and neither back nor an outside
        // tap can cancel it, so code must dismiss it.
        primaryWidget.setView(View.inflate(context, R.layout.link_share_migrateing_layout, null));
        primaryWidget.setCancelable(false);
        primaryWidget.setCanceledOnTouchOutside(false);
        return primaryWidget;
    }

    public static AlertDialogWrapper createMobileNetPromptDialog(final MobileNetPromptDlgParam mobileNetPromptDlgParam, final boolean useShortFormat) {
        // Type 1 builds the upload prompt and type 2 the download prompt. Any other type, a total
        // size of 0 or less, or a missing context or listener gives null with an error log.
        if (mobileNetPromptDlgParam == null) {
            FilesLogger.e("UIUtil", "MobileNetPromptDlgParam is null.");
            return null;
        }
        final Context context = mobileNetPromptDlgParam.getContext();
        final int type = mobileNetPromptDlgParam.getType();
        final DialogInterface.OnClickListener positive = mobileNetPromptDlgParam.getPositive();
        final DialogInterface.OnClickListener negative = mobileNetPromptDlgParam.getNegative();
        final long totalSize = mobileNetPromptDlgParam.getTotalSize();
        boolean invalidArgs;
        if (context == null || positive == null || negative == null) {
            invalidArgs = true;
        }
        else {
            invalidArgs = false;
        }
        if ((!invalidArgs && (type == 1 || type == 2)) && totalSize > 0L) {
            final AlertDialogWrapper primaryWidget = WidgetFactory.createPrimaryWidget(context);
            if (type == 1) {
                primaryWidget.setTitle(R.string.upload_mobile_title);
                primaryWidget.setPositiveButton(R.string.button_upload_immediately, positive);
                int negativeText;
                // AppConfig.useNetLabel chooses between the _net and _WLAN button strings.
                if (AppConfig.useNetLabel) {
                    negativeText = R.string.button_upload_net;
                }
                else {
                    negativeText = R.string.button_upload_WLAN;
                }
                primaryWidget.setNegativeButton(negativeText, negative);
            }
            else {
                primaryWidget.setTitle(R.string.download_mobile_title);
                primaryWidget.setPositiveButton(R.string.button_download_immediately, positive);
                // A download prompt shows a plain cancel button when isShowCancel is set;
                // otherwise its negative button carries the net or WLAN label.
                if (mobileNetPromptDlgParam.isShowCancel()) {
                    primaryWidget.setNegativeButton(R.string.hishare_diglog_btn_cancel, negative);
                }
                else {
                    int negativeText;
                    if (AppConfig.useNetLabel) {
                        negativeText = R.string.button_download_net;
                    }
                    else {
                        negativeText = R.string.button_download_WLAN;
                    }
                    primaryWidget.setNegativeButton(negativeText, negative);
                }
            }
            // The size is rounded by HiDiskCommonUtil.roundFileSize, formatted short or long as
            // useShortFormat asks, passed through the iw_ltr_arab_escape format and then placed
            // into tip_mobile_message.
            primaryWidget.setMessage(context.getString(R.string.tip_mobile_message, new Object[] { context.getResources().getString(R.string.iw_ltr_arab_escape, new Object[] { CommonUtil.formatFileSize(context, HiDiskCommonUtil.roundFileSize(totalSize), useShortFormat) }) }));
            // The dismiss listener is optional; without it, no listener is set.
            final DialogInterface.OnDismissListener dismiss = mobileNetPromptDlgParam.getDismiss();
            if (dismiss != null) {
                primaryWidget.setOnDismissListener(dismiss);
            }
            return primaryWidget;
        }
        FilesLogger.e("UIUtil", "createMobileNetPromptDlg return null, totalSize = " + totalSize);
        return null;
    }

    public static AlertDialogWrapper createTaskPauseDialog(final TaskPauseDlgParam taskPauseDlgParam) {
        // Returns null when the param is null, a listener or the context is missing, or the task
        // count or prompt size is 0 or less.
        if (taskPauseDlgParam == null) {
            return null;
        }
        final Context context = taskPauseDlgParam.getContext();
        final DialogInterface.OnClickListener positive = taskPauseDlgParam.getPositive();
        final DialogInterface.OnClickListener negative = taskPauseDlgParam.getNegative();
        final long taskCount = taskPauseDlgParam.getTaskCount();
        final long promptSize = taskPauseDlgParam.getPromptSize();
        boolean invalidArgs;
        if (negative == null || positive == null || context == null) {
            invalidArgs = true;
        }
        else {
            invalidArgs = false;
        }
        AlertDialogWrapper primaryWidget = null;
        if (!invalidArgs && taskCount > 0L && promptSize > 0L) {
            primaryWidget = WidgetFactory.createPrimaryWidget(context);
            // The long task count becomes an int through its decimal string and NumberParser. That
            // int picks the plural form and also fills the title's number, so 3 gives the form for
            // three tasks with 3 in the text.
            final int count = NumberParser.parseInt(String.valueOf(taskCount));
            primaryWidget.setTitle(context.getResources().getQuantityString(R.plurals.cloud_disk_task_pause_prompt_title, count, new Object[] { count }));
            primaryWidget.setMessage(context.getString(R.string.task_pause_prompt_message, new Object[] { context.getResources().getString(R.string.iw_ltr_arab_escape, new Object[] { CommonUtil.formatFileSizeCompact(context, HiDiskCommonUtil.roundFileSize(promptSize)) }) }));
            primaryWidget.setPositiveButton(R.string.task_pause_prompt_positive_button, positive);
            primaryWidget.setNegativeButton(R.string.task_pause_prompt_negative_button, negative);
        }
        return primaryWidget;
    }

    /**
     * Matching depends on the runtime type of the bean sought: a FileInfo2 matches by equals, a
     * CloudFileInfo by an equal non-null fileId, and any other type never matches. The first match
     * wins; a null or empty list, or a null bean, gives -1.
     */
    public static int indexOfFileBean(final CommonFileBean commonFileBean, final List<? extends CommonFileBean> list) {
        if (list != null && !list.isEmpty() && commonFileBean != null) {
            for (int i = 0; i < list.size(); ++i) {
                if (commonFileBean instanceof FileInfo2 && list.get(i).equals(commonFileBean)) {
                    return i;
                }
                if (commonFileBean instanceof CloudFileInfo) {
                    final String fileId = list.get(i).getFileId();
                    if (fileId != null && fileId.equals(commonFileBean.getFileId())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Derives the item's key with function and looks that key up, so the result is the first item
     * with an equal key, which need not be this item. The key must not be null, since indexOfName
     * calls equals on it.
     */
    public static <T> int indexOfItem(final T item, final List<T> list, final Function<T, String> function) {
        if (list != null && !list.isEmpty() && item != null && function != null) {
            return indexOfName(function.apply(item), list, function);
        }
        return -1;
    }

    /**
     * A linear search that returns and logs the first index whose key equals key. It gives -1 for
     * no match or for a null or empty list or null function; a null key throws once the list is
     * non-empty.
     */
    public static <T> int indexOfName(final String key, final List<T> list, final Function<T, String> function) {
        if (list != null && !list.isEmpty() && function != null) {
            for (int i = 0; i < list.size(); ++i) {
                if (key.equals(function.apply(list.get(i)))) {
                    FilesLogger.i("UIUtil", "findPositionInList position:" + i);
                    return i;
                }
            }
        }
        return -1;
    }

    public static int getClassifyIconRes() {
        // Pad layouts get the e-ink or the normal pad icon; every other layout gets the phone
        // icon, on e-ink or not.
        if (DensityUtils.isPadLayout()) {
            int iconRes;
            if (AppUtils.isEInkSupported()) {
                iconRes = R.drawable.hidisk_ic_classify_pad_ink_src;
            }
            else {
                iconRes = R.drawable.hidisk_ic_classify_pad;
            }
            return iconRes;
        }
        return R.drawable.hidisk_ic_classify_phone;
    }

    public static DisplayMetrics getDisplayMetrics(final Context context) {
        if (context == null) {
            return null;
        }
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getFirstChildHeight(final AbsListView absListView) {
        final View child = absListView.getChildAt(0);
        int height;
        if (child != null) {
            height = child.getHeight();
        }
        else {
            height = 0;
        }
        return height;
    }

    public static int getStatusBarHeight(final Context context) {
        // Looks up the framework's status_bar_height dimen by name. If it is absent, the
        // identifier is 0 and getDimensionPixelSize throws Resources.NotFoundException.
        return context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
    }

    public static int getTabPhoneTitleRes() {
        return R.string.tab_item_phone;
    }

    /**
     * Returns two thirds of the screen width, less view's end margin, view2's start margin,
     * view3's start margin and measured width, and the two margin dimens. With width 1080, margins
     * 16 and 16, view3 at 8 plus 48, and dimens of 24 px each: 720 - 16 - 16 - 56 - 24 - 24 = 584.
     * Returns 0 when the context, any layout params or the resources are missing.
     */
    public static int calcContentWidth(final Context context, final View view, final View view2, final View view3, final RelativeLayout relativeLayout) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        if (context == null) {
            return 0;
        }
        ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)ViewUtils3.getLayoutParams(view);
        final ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams)ViewUtils3.getLayoutParams(view2);
        final ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams)ViewUtils3.getLayoutParams(view3);
        if (marginLayoutParams == null || marginLayoutParams2 == null || marginLayoutParams3 == null) {
            return 0;
        }
        final Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        // Multiplying before dividing keeps the integer result exact: 1081 * 2 / 3 = 720.
        return displayMetrics.widthPixels * 2 / 3 - marginLayoutParams.getMarginEnd() - marginLayoutParams2.getMarginStart() - (marginLayoutParams3.getMarginStart() + view3.getMeasuredWidth()) - resources.getDimensionPixelSize(R.dimen.emui10_margin_end_24) - resources.getDimensionPixelSize(R.dimen.emui10_margin_start_24);
    }

    /**
     * Lays the content under a transparent status bar and makes the action bar transparent. It
     * returns early, changing nothing, when the activity, window, action bar or decor view is
     * missing.
     */
    public static void applyImmersiveStatusBar(final Activity activity) {
        if (activity == null) {
            return;
        }
        final Window window = activity.getWindow();
        final ActionBar actionBar = activity.getActionBar();
        if (window == null || actionBar == null) {
            return;
        }
        final View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // From Lollipop on, the 0x2000 bit follows night mode through applyLightStatusBarFlag;
        // below Lollipop, the hw_tint property, the SDK level and the deep dark theme decide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyLightStatusBarFlag(activity, decorView, 1280);
        }
        else if (!SystemPropertiesEx.getBoolean("ro.config.hw_tint", false) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            decorView.setSystemUiVisibility(1280);
        }
        else {
            final boolean deepDarkTheme = isDeepDarkTheme();
            FilesLogger.i("UIUtil", "deepDarkTheme: " + deepDarkTheme);
            if (!deepDarkTheme) {
                decorView.setSystemUiVisibility(9472);
            }
            else {
                decorView.setSystemUiVisibility(1280);
            }
        }
        final Resources resources = activity.getResources();
        if (resources != null) {
            window.setStatusBarColor(resources.getColor(R.color.mc_trans_white, null));
        }
        // The background is cleared both through the vendor ActionBarEx call and through the
        // standard setter on the next line, so the standard path still runs when reflection fails.
        setActionBarBackground(actionBar, new ColorDrawable(0));
        actionBar.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Gets the current user id from the Honor or the Huawei ActivityManagerEx, depending on the
     * device, and reads the property persist.deep.theme_ plus that id, e.g. persist.deep.theme_0
     * for user 0. Only the exact value dark gives true; an unset property reads as the empty
     * default and gives false.
     */
    public static boolean isDeepDarkTheme() {
        int currentUser = 0;
        if (DeviceUtils.isHonorDevice()) {
            currentUser = ActivityManagerEx.getCurrentUser();
        }
        else {
            currentUser = com.huawei.android.app.ActivityManagerEx.getCurrentUser();
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("persist.deep.theme_");
        sb.append(currentUser);
        return "dark".equals(DeviceUtils.getSystemProperty(sb.toString(), ""));
    }

    /**
     * Takes the long side over the short side and accepts ratios from 1 to 1.33. 1600 x 2000 gives
     * 1.25 and passes; 1080 x 2340 gives about 2.17 and fails; 1536 x 2048 gives 1.333, just above
     * 1.33, and fails. A zero width or height gives false.
     */
    public static boolean isTabletAspectRatio(final Context context) {
        if (context != null) {
            final DisplayMetrics displayMetrics = getDisplayMetrics(context);
            final int widthPixels = displayMetrics.widthPixels;
            if (widthPixels != 0) {
                final int heightPixels = displayMetrics.heightPixels;
                if (heightPixels != 0) {
                    float ratio = heightPixels / (float)widthPixels;
                    // Inverting a ratio below 1 makes orientation irrelevant: 2000 x 1600 gives
                    // 0.8, which becomes 1.25.
                    if (ratio < 1.0f && ratio != 0.0f) {
                        ratio = 1.0f / ratio;
                    }
                    if (ratio >= 1.0f && ratio <= 1.33f) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies the same test as isTabletAspectRatio, but getRealMetrics measures the whole display
     * including system bars.
     */
    public static boolean isTabletAspectRatioRealMetrics(final Context context) {
        if (context != null) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
            final int widthPixels = displayMetrics.widthPixels;
            final int heightPixels = displayMetrics.heightPixels;
            if (widthPixels != 0 && heightPixels != 0) {
                float ratio = heightPixels / (float)widthPixels;
                if (ratio < 1.0f && ratio != 0.0f) {
                    ratio = 1.0f / ratio;
                }
                if (ratio >= 1.0f && ratio <= 1.33f) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Before Android R it falls back to isTabletAspectRatio. From R on it uses the maximum window
     * bounds, takes their bottom and right as the two sides, and divides the larger by the
     * smaller, so orientation does not matter.
     */
    public static boolean isTabletAspectRatioWindow(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return isTabletAspectRatio(context);
        }
        if (context != null) {
            final Rect bounds = ((WindowManager)context.getSystemService("window")).getMaximumWindowMetrics().getBounds();
            final int abs = Math.abs(bounds.bottom);
            final int abs2 = Math.abs(bounds.right);
            if (abs != 0 && abs2 != 0) {
                final float ratio = Math.max(abs, abs2) / (float)Math.min(abs, abs2);
                if (ratio >= 1.0f && ratio <= 1.33f) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False below API 28; on 28, true only when ro.config.hw_tint is true; above 28, always true.
     */
    public static boolean isHwTintSupported() {
        final int sdkInt = Build.VERSION.SDK_INT;
        return sdkInt >= 28 && (SystemPropertiesEx.getBoolean("ro.config.hw_tint", false) || sdkInt > 28);
    }

    /**
     * A null consumer is skipped; any other consumer receives null.
     */
    public static void acceptIfPresent(final Consumer consumer) {
        Optional.ofNullable(consumer).ifPresent(consumer2 -> acceptNull(consumer2));
    }

    public static void updateItemBackgroundDefault(final SelectionModel selectionModel, final Resources resources, final int position, final View view) {
        updateItemBackground(selectionModel, resources, position, view, DeviceUtils.isFocusBackgroundHidden());
    }

    public static void acceptNull(final Consumer consumer) {
        consumer.accept(null);
    }

    /**
     * Clears the pressed state and restores pieview_selector; updateItemBackground runs it 1 ms
     * after it has made the view transparent.
     */
    public static void resetItemBackground(final View view, final Resources resources) {
        view.setPressed(false);
        view.setBackground(resources.getDrawable(R.drawable.pieview_selector));
    }

    public static boolean isDialogShowing(final AlertDialogWrapper alertDialogWrapper) {
        // A null wrapper counts as not showing.
        return alertDialogWrapper != null && alertDialogWrapper.isShowing();
    }
    /*
     * The names that the adapters use for the helpers above.
     */

    public static int getPhoneTabTitleId() {
        return getTabPhoneTitleRes();
    }

    public static void applyItemStyle(View view, int childId) {
        setItemBackground(view, childId);
    }

    public static AlertDialogWrapper createConfirmDialog(Context context, String message, int positiveButtonText,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Gives the same dialog as createCacheConflictDialog, including its null returns.
        return createCacheConflictDialog(context, message, positiveButtonText, positiveListener, negativeListener);
    }

    /** As updateItemBackground, for a list whose selection is an ItemSelector's ids. */
    public static void updateFocusBackground(ItemSelector selector, Resources resources, int position, View view) {
        if (selector == null) {
            return;
        }
        // A new model is built on each call from the selector's selectedIds; the selector itself
        // is only read.
        SelectionModel model = new SelectionModel();
        model.positions.addAll(selector.selectedIds);
        updateItemBackground(model, resources, position, view, DeviceUtils.isFocusBackgroundHidden());
    }

    /**
     * Gives the item the theme's list-item background: the child with the given id, or the view
     * itself for -1 (or when no such child exists).
     */
    public static void setThemeBackground(View view, int id) {
        if (view == null) {
            return;
        }
        // -1, or an id with no matching child, falls back to the view itself; unlike
        // setItemBackground, this uses findViewById directly.
        View target = id == -1 ? null : view.findViewById(id);
        if (target == null) {
            target = view;
        }
        android.util.TypedValue value = new android.util.TypedValue();
        // Passing true makes resolveAttribute follow references to the drawable's resource id; a
        // theme without the attribute, or an id of 0, leaves the background unchanged.
        if (target.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                && value.resourceId != 0) {
            target.setBackgroundResource(value.resourceId);
        }
    }
}
