/*
 * Builds and drives a modal progress dialog for file operations. A constructor inflates one of
 * several layouts, chosen by an integer operation type, and places it either in a wrapper dialog
 * from DialogFactory or in a platform AlertDialog builder. Callers then set a total with setTotal,
 * setTotalAndProgress or setTotalAndType, and pass current amounts to an update method that turns
 * them into a whole percent. The size-based update methods share currentProgress and lastProgress,
 * so text and progress views are only rewritten when the percent changes. Builder-based instances
 * need createDialog before their AlertDialog listeners, showAlert or dismissal take effect.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hidisk.common.view.widget.CommonCircularProgressView;
import com.huawei.hidisk.common.view.widget.RecycledCircularProgressView;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.widget.strongbox.BoxFileProgressDlg;

public class DialogWithProgress {
    /**
     * Ring view for the round types and type 6; it is null for the other layouts, so every method
     * that uses it checks for null first.
     */
    public CommonCircularProgressView circularProgressView;
    /**
     * Set only for type 9; the recycled-progress methods leave the view alone without it.
     */
    public RecycledCircularProgressView recycledProgressView;
    /**
     * Linear bar for type 0 and the archive layout; setTotal fixes its max at 100 so it takes
     * percents directly.
     */
    public ProgressBar progressBar;
    public ProgressBar moveProgressBar;
    public TextView messageView;
    /**
     * Shows "current/total" sizes, while bottomLeftView shows the percent; both exist only in the
     * linear layouts.
     */
    public TextView bottomRightView;
    public TextView secondLineView;
    public TextView bottomLeftView;
    /**
     * Built by the context constructors and left null by the builder constructor, in which case
     * the methods that check it do nothing.
     */
    public AlertDialogWrapper dialog;
    /**
     * Created from alertBuilder only by createDialog.
     */
    public AlertDialog alertDialog;
    public AlertDialog.Builder alertBuilder;
    /**
     * Divisor for every percent; the setters store at least 1, and the update paths skip dividing
     * while it is still 0.
     */
    public long total = 0;
    public int operationType;
    /**
     * Formatted total cached by setTotal and the other total setters; updateProgressDisplay
     * appends it after "/".
     */
    public String totalSizeText;
    public Context context;
    public boolean cancelable = true;
    /**
     * Chooses CommonUtil.formatFileSize over formatSize for all size text; it is true for the
     * builder constructor or when isShowAlert is passed.
     */
    public boolean isAlertStyle;
    /**
     * Last computed percent; lastProgress holds the one last drawn, and comparing the two skips
     * redundant redraws.
     */
    public int currentProgress = 0;
    public int lastProgress = 0;
    public DismissCallback dismissCallback;
    /**
     * String resource that setTotalAndType shows as the message; only the three-argument
     * constructor sets it.
     */
    public int titleId;
    
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Inflates the layout for type and stores its child views in fields; which fields are set
     * depends on the type, and later methods rely on them being non-null. Type 3 returns early, so
     * it keeps its own message view and descendant focus, while every other type shares
     * progress_message and has focus blocked.
     */
    public final View inflateContentView(int type) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (isRoundProgressType(type)) {
            view = inflater.inflate(R.layout.alert_dialog_copy_progress_round, null);
            this.circularProgressView = (CommonCircularProgressView) ViewUtils3.findView(view, R.id.copy_round_progress);
            this.circularProgressView.setVisibility(View.VISIBLE);
            // On e-ink displays the ring uses a gray and image color pair instead of the gradient
            // pair.
            if (AppUtils.isEInkSupported()) {
                this.circularProgressView.setBackColor(R.color.emui_color_gray_4);
                this.circularProgressView.setProgressColor(R.color.hidisk_color_image_micro);
            } else {
                this.circularProgressView.setBackColor(R.color.hidisk_quick_access_gradient_start_color);
                this.circularProgressView.setProgressColor(R.color.hidisk_color_download_prograss);
            }
            this.secondLineView = (TextView) ViewUtils3.findView(view, R.id.second_line_textview);
        } else if (type == 3) {
            view = inflater.inflate(R.layout.alert_dialog_move_progress_round, null);
            this.moveProgressBar = (ProgressBar) ViewUtils3.findView(view, R.id.copy_round_progress1);
            this.moveProgressBar.setVisibility(View.VISIBLE);
            this.secondLineView = (TextView) ViewUtils3.findView(view, R.id.second_line_textview1);
            this.messageView = (TextView) ViewUtils3.findView(view, R.id.progress_message1);
            return view;
        } else if (type == 6) {
            view = inflater.inflate(R.layout.alert_dialog_copy_progress_round, null);
            this.circularProgressView = (CommonCircularProgressView) ViewUtils3.findView(view, R.id.copy_round_progress);
            this.circularProgressView.setVisibility(View.VISIBLE);
            this.circularProgressView.setBackColor(R.color.hidisk_quick_access_gradient_start_color);
            this.circularProgressView.setProgressColor(R.color.hidisk_color_download_prograss);
            // Type 6 also starts the ring at 0; the round types keep the view's initial value.
            this.circularProgressView.setProgress(0);
            this.secondLineView = (TextView) ViewUtils3.findView(view, R.id.second_line_textview);
        } else if (type == 9) {
            view = inflater.inflate(R.layout.alert_dialog_recycled_progress_round, null);
            this.recycledProgressView = (RecycledCircularProgressView) ViewUtils3.findView(view, R.id.recycled_round_progress);
            this.recycledProgressView.setVisibility(View.VISIBLE);
            this.recycledProgressView.setBackColor(R.color.hidisk_quick_access_gradient_start_color);
            this.recycledProgressView.setProgressColor(R.color.hidisk_color_download_prograss);
        } else {
            // Type 0 gets the copy bar; any other unmatched type, such as 1, gets the archive
            // layout.
            if (type == 0) {
                view = inflater.inflate(R.layout.alert_dialog_copy_progress, null);
                this.progressBar = (ProgressBar) ViewUtils3.findView(view, R.id.copy_progress);
            } else {
                view = inflater.inflate(R.layout.alert_dialog_archive_progress, null);
                this.progressBar = (ProgressBar) ViewUtils3.findView(view, R.id.archive_progress);
            }
            ViewUtils3.disableFocusHighlight(view);
            this.bottomRightView = (TextView) ViewUtils3.findView(view, R.id.bottom_right);
            this.bottomLeftView = (TextView) ViewUtils3.findView(view, R.id.bottom_left);
        }
        this.messageView = (TextView) ViewUtils3.findView(view, R.id.progress_message);
        // Types 7 and 8 use the round layout, so secondLineView is already set. Long messages are
        // cut in the middle and kept to one line on small screens, while large screens get a 14 sp
        // second line instead.
        if (type == 7 || type == 8) {
            this.messageView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            if (!HiDiskCommonUtil.isLargeScreen(this.context)) {
                this.messageView.setMaxLines(1);
            } else {
                this.secondLineView.setTextSize(14.0f);
            }
        }
        // Stops the content's children from taking focus and clears the content's own focus, so
        // the views never take key focus.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ViewUtils3.disableFocusHighlight(view);
            view.setFocusable(false);
        }
        return view;
    }

    /**
     * Round types are 2, 4, 5, 7 and 8; all of them share the copy ring layout and its color
     * setup.
     */
    public final boolean isRoundProgressType(int type) {
        if (type == 2 || type == 5) {
            return true;
        }
        return type == 4 || type == 7 || type == 8;
    }

    /**
     * Draws currProgress on the recycled ring without comparing percents, then shifts the old
     * value into lastProgress.
     */
    public void updateRecycledProgress(int currProgress) {
        if (this.recycledProgressView != null) {
            FilesLogger.info("DialogWithProgress", "recent delete currProgress = " + currProgress + ", show: " + this.recycledProgressView.isShown());
            this.recycledProgressView.setProgress(currProgress);
            this.lastProgress = this.currentProgress;
            this.currentProgress = currProgress;
        }
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public void setTitle(int id) {
        if (this.dialog != null) {
            this.dialog.setTitle(id);
        }
    }

    public void hideDialog() {
        if (this.dialog != null) {
            this.dialog.hide();
        }
        if (this.alertDialog != null) {
            this.alertDialog.hide();
        }
        // The callback runs on hide only; dismissDialog never calls it.
        if (this.dismissCallback != null) {
            this.dismissCallback.onDismiss();
        }
    }

    /**
     * Resets the ring to 0 for the new message; the stored operationType picks the text that later
     * getOperationMessage calls build.
     */
    public void setMessageWithType(String message, int operationType) {
        this.operationType = operationType;
        if (this.circularProgressView != null) {
            this.circularProgressView.setProgress(0);
        }
        this.messageView.setText(message);
    }
    
    public DialogWithProgress setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        this.dialog.setNegativeButton(resId, listener);
        return this;
    }

    public void setSecondLineText(String second) {
        this.secondLineView.setText(second);
    }

    public DialogWithProgress setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        this.dialog.setNegativeButtonText(text, listener);
        return this;
    }

    /**
     * A zero or negative total becomes 1. curProgress goes to the ring as is, with no division by
     * total.
     */
    public void setTotalNumAndProgressForRecycled(int total, int curProgress) {
        FilesLogger.info("DialogWithProgress", "recent delete setTotalNumAndProgressForRecycled: " + total);
        if (total <= 0) {
            total = 1;
        }
        this.total = (long) total;
        if (this.recycledProgressView != null) {
            this.recycledProgressView.setProgress(curProgress);
        }
    }

    /**
     * Caps the size text at total but computes the percent from the raw curr, and the percent
     * label stops at 99. Example: total 200 and curr 50 give 25 percent; curr 250 shows
     * total/total and stores 125.
     */
    public void updateProgressDisplay(long curr) {
        long safeCurr;
        String text;
        String currText;
        if (this.isAlertStyle) {
            safeCurr = curr > this.total ? this.total : curr;
            HiDiskCommonUtil.asLong(safeCurr);
            currText = CommonUtil.formatFileSize(this.context, safeCurr);
            text = currText + "/" + this.totalSizeText;
        } else {
            safeCurr = curr > this.total ? this.total : curr;
            HiDiskCommonUtil.asLong(safeCurr);
            currText = CommonUtil.formatSize(this.context, safeCurr);
            text = currText + "/" + this.totalSizeText;
        }
        // Only the linear layouts have bottom views, so with round layouts neither text nor
        // percent state changes here.
        if (this.bottomRightView != null) {
            this.bottomRightView.setText(text);
            if (this.total != 0) {
                this.currentProgress = (int) ((100 * curr) / this.total);
            }
            if (this.currentProgress != this.lastProgress) {
                this.bottomLeftView.setText(FileHelper.formatPercent(this.currentProgress > 99 ? 99 : this.currentProgress));
                if (this.progressBar != null) {
                    this.progressBar.setProgress(this.currentProgress);
                }
                this.lastProgress = this.currentProgress;
            }
        }
    }

    /**
     * Passes progress to the ring unchanged; callers supply a percent.
     */
    public void setProgress(int progress) {
        if (this.circularProgressView != null) {
            this.circularProgressView.setProgress(progress);
        }
    }

    /**
     * Stores total (at least 1), sets the bar max to 100 because updates pass percents, and writes
     * 0 percent and "0/total" into the bottom views. It also caches totalSizeText for
     * updateProgressDisplay; round layouts lack bottom views and only log.
     */
    public void setTotal(long total) {
        this.total = total > 0 ? total : 1L;

        if (this.progressBar != null) {
            this.progressBar.setMax(100);
        }
        if (!(this.bottomLeftView == null || this.bottomRightView == null)) {
            this.bottomLeftView.setText(FileHelper.formatPercent(0));
            String currStr;
            if (this.isAlertStyle) {
                HiDiskCommonUtil.asLong(this.total);
                this.totalSizeText = CommonUtil.formatFileSize(this.context, this.total);
                currStr = CommonUtil.formatFileSize(this.context, 0);
                this.bottomRightView.setText(currStr + "/" + this.totalSizeText);
                return;
            }
            HiDiskCommonUtil.asLong(this.total);
            this.totalSizeText = CommonUtil.formatSize(this.context, this.total);
            currStr = CommonUtil.formatSize(this.context, 0);
            this.bottomRightView.setText(currStr + "/" + this.totalSizeText);
        } else {
            FilesLogger.info("DialogWithProgress", "bottom text is null");
        }
    }

    public void setMessage(String message) {
        this.messageView.setText(message);
    }

    /**
     * Must run after the builder constructor before setOnDismissListener, setOnShowListener,
     * showAlert or dismissDialog can reach the AlertDialog; without a builder it does nothing.
     */
    public void createDialog() {
        if (this.alertBuilder != null) {
            this.alertDialog = this.alertBuilder.create();
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (this.dialog != null) {
            this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener l) {
        if (this.dialog != null) {
            this.dialog.setOnKeyListener(l);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        if (this.alertDialog != null) {
            this.alertDialog.setOnDismissListener(l);
        }
    }

    public void setOnShowListener(DialogInterface.OnShowListener l) {
        if (this.alertDialog != null) {
            this.alertDialog.setOnShowListener(l);
        }
    }

    public void setDialogDismissListener(DialogInterface.OnDismissListener l) {
        if (this.dialog != null) {
            this.dialog.setOnDismissListener(l);
        }
    }

    public boolean isShowing() {
        if (this.dialog == null) {
            return false;
        }
        return this.dialog.isShowing();
    }

    /**
     * Only the linear layouts have this view.
     */
    public void setBottomVisibility(int visibility) {
        this.bottomRightView.setVisibility(visibility);
    }

    /**
     * Shows only when createDialog has built the AlertDialog and alertIsShow is true.
     */
    public void showAlert(boolean alertIsShow) {
        if (this.alertDialog != null && alertIsShow) {
            this.alertDialog.show();
        }
    }

    /**
     * Wraps the content in a wrapper dialog that back presses cannot cancel; size text uses
     * formatSize.
     */
    public DialogWithProgress(Context context, int operationType) {
        this.context = context;
        this.dialog = DialogFactory.create(this.context);
        this.dialog.setView(inflateContentView(operationType));
        this.dialog.setCancelable(false);
        this.isAlertStyle = false;
    }

    /**
     * titleId is read later by setTotalAndType for the message.
     */
    public DialogWithProgress(Context context, int operationType, int titleId) {
        this(context, operationType);
        this.titleId = titleId;
    }

    /**
     * isShowAlert only switches size formatting to formatFileSize; the wrapper dialog is still
     * used.
     */
    public DialogWithProgress(Context context, boolean isShowAlert, int operationType) {
        this.context = context;
        this.dialog = DialogFactory.create(this.context);
        this.dialog.setView(inflateContentView(operationType));
        this.dialog.setCancelable(false);
        this.isAlertStyle = isShowAlert;
    }

    public DialogWithProgress setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        this.dialog.setPositiveButton(resId, listener);
        return this;
    }

    /**
     * Adds the button to the builder only when canCancel is true. It must come before
     * createDialog, which reads the builder.
     */
    public DialogWithProgress addNegativeButton(int resId, DialogInterface.OnClickListener listener, boolean canCancel) {
        if (canCancel && this.alertBuilder != null) {
            this.alertBuilder.setNegativeButton(resId, listener);
        }
        return this;
    }

    public DialogWithProgress addPositiveButton(int resId, DialogInterface.OnClickListener listener, boolean canCancel) {
        if (canCancel && this.alertBuilder != null) {
            this.alertBuilder.setPositiveButton(resId, listener);
        }
        return this;
    }

    /**
     * Builder mode leaves dialog null; when isUseAlertDialog is false, every field, context
     * included, keeps its default.
     */
    public DialogWithProgress(Context context, int operationType, boolean isUseAlertDialog) {
        if (isUseAlertDialog) {
            this.context = context;
            this.alertBuilder = new AlertDialog.Builder(this.context);
            this.alertBuilder.setView(inflateContentView(operationType));
            this.isAlertStyle = true;
        }
    }

    /**
     * Both advance methods pass their value to updateProgress, which divides it by total as a
     * running amount.
     */
    public void advanceProgress(long delta) {
        updateProgress(delta);
    }

    public void advanceProgressBytes(long delta) {
        updateProgress(delta);
    }

    /**
     * Percent is capped at 99, so this path never shows completion. Example: total 1000 and
     * progress 250 give 25; progress 1000 gives 100, which becomes 99. The line text comes from
     * getOperationMessage for the stored operationType.
     */
    public final void updateProgress(long progress) {
        // With total 0 the previous percent is kept.
        if (this.total != 0) {
            this.currentProgress = (int) ((100 * progress) / this.total);
        }
        this.currentProgress = Math.min(this.currentProgress, 99);
        if (this.currentProgress != this.lastProgress) {
            String currStr = CommonUtil.formatSize(this.context, progress);
            String totalStr = CommonUtil.formatSize(this.context, this.total);
            this.secondLineView.setText(AppUtils.getOperationMessage(this.operationType, this.context, currStr, totalStr, FileHelper.formatPercent(this.currentProgress)));
            if (this.circularProgressView != null) {
                this.circularProgressView.setProgress(this.currentProgress);
            }
            this.lastProgress = this.currentProgress;
        }
    }

    /**
     * Clamps total to at least 1, resets the ring and shows 0, the total and 0 percent. The
     * message uses the stored operationType field.
     */
    public void setTotalAndProgress(int operationType, long total) {
        String firstStr;
        String secondStr;
        this.total = total > 0 ? total : 1;

        if (this.isAlertStyle) {
            HiDiskCommonUtil.asLong(this.total);
            this.totalSizeText = CommonUtil.formatFileSize(this.context, this.total);
            firstStr = CommonUtil.formatFileSize(this.context, 0);
            secondStr = CommonUtil.formatFileSize(this.context, this.total);
        } else {
            HiDiskCommonUtil.asLong(this.total);
            this.totalSizeText = CommonUtil.formatSize(this.context, this.total);
            firstStr = CommonUtil.formatSize(this.context, 0);
            secondStr = CommonUtil.formatSize(this.context, this.total);
        }
        if (this.circularProgressView != null) {
            this.circularProgressView.setProgress(0);
        }
        this.secondLineView.setText(AppUtils.getOperationMessage(this.operationType, this.context, firstStr, secondStr, FileHelper.formatPercent(0)));
    }

    /**
     * Zeroes both percent fields so the next update always redraws. It formats the total argument
     * as given and needs titleId for the message.
     */
    public void setTotalAndType(long total, int operationType) {
        this.operationType = operationType;
        this.total = total > 0 ? total : 1L;
        this.currentProgress = 0;
        this.lastProgress = 0;
        if (this.circularProgressView != null) {
            this.circularProgressView.setProgress(0);
        }

        HiDiskCommonUtil.asLong(total);
        this.totalSizeText = CommonUtil.formatSize(this.context, total);
        setMessage(this.context.getString(this.titleId));
        this.secondLineView.setText(AppUtils.getOperationMessage(this.operationType, this.context, "0", this.totalSizeText, FileHelper.formatPercent(this.currentProgress)));
    }

    public void resetProgress() {
        if (this.circularProgressView != null) {
            this.circularProgressView.setProgress(0);
        }
    }

    /**
     * The label is capped at 99 while the ring is capped at 100, so only the ring shows full.
     * Example: total 400 and currState 400 give 100, shown as 99 percent text and a full ring.
     */
    public void updateProgressInfo(long currState) {
        if (this.total != 0) {
            this.currentProgress = (int) ((100 * currState) / this.total);
        }
        if (this.currentProgress != this.lastProgress) {
            String currStateStr;
            String totalStr;
            if (this.isAlertStyle) {
                currStateStr = CommonUtil.formatFileSize(this.context, currState);
                totalStr = CommonUtil.formatFileSize(this.context, this.total);
            } else {
                currStateStr = CommonUtil.formatSize(this.context, currState);
                totalStr = CommonUtil.formatSize(this.context, this.total);
            }
            this.secondLineView.setText(AppUtils.getOperationMessage(this.operationType, this.context, currStateStr, totalStr, FileHelper.formatPercent(this.currentProgress > 99 ? 99 : this.currentProgress)));
            if (this.circularProgressView != null) {
                this.circularProgressView.setProgress(this.currentProgress > 100 ? 100 : this.currentProgress);
            }
            this.lastProgress = this.currentProgress;
        }
    }

    /**
     * Divides by its own max rather than total, and max 0 keeps the previous percent. The plural
     * message picks its form by currRecoveredFileCount and shows the last file name. The second
     * line always uses operation code 29, and nothing happens without a context.
     */
    public void updateRecoveredProgress(long currStates, long max, int currRecoveredFileCount, String lastRecoveredFileName) {
        if (this.context != null) {
            Resources rs = this.context.getResources();
            if (!(rs == null || this.messageView == null)) {
                this.messageView.setText(rs.getQuantityString(R.plurals.recovered_msg, currRecoveredFileCount, new Object[]{Integer.valueOf(currRecoveredFileCount), lastRecoveredFileName}));
            }
            if (max != 0) {
                this.currentProgress = (int) ((100 * currStates) / max);
            }
            if (this.currentProgress != this.lastProgress) {
                String currState = CommonUtil.formatSize(this.context, currStates);
                String allFileSize = CommonUtil.formatSize(this.context, max);
                this.secondLineView.setText(AppUtils.getOperationMessage(29, this.context, currState, allFileSize, FileHelper.formatPercent(this.currentProgress > 99 ? 99 : this.currentProgress)));
                if (this.circularProgressView != null) {
                    this.circularProgressView.setProgress(this.currentProgress);
                }
                this.lastProgress = this.currentProgress;
            }
        }
    }

    public void showDialog() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    /**
     * Dismisses both dialogs without calling dismissCallback.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
    }

    /**
     * Stored only when the wrapper dialog exists; hideDialog invokes it.
     */
    public void setDismissCallback(DismissCallback report) {
        if (this.dialog != null) {
            this.dismissCallback = report;
        }
    }

    /**
     * Only records the flag read by isCancelable; the dialog's own cancelable setting stays as the
     * constructor set it.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Acts only with a wrapper dialog and box manager state 2. It cancels this dialog when the
     * context is an Activity that is not finishing, then shows BoxFileProgressDlg with current and
     * totalCount whatever the activity state.
     */
    public void showBoxProgress(int current, int totalCount, Fragment fragment) {
        if (this.dialog != null && StrongBoxManager.getInstance().getState() == 2) {
            Activity activity = null;
            if (this.context != null && (this.context instanceof Activity)) {
                activity = (Activity) this.context;
            }
            if (!(activity == null || activity.isFinishing())) {
                this.dialog.cancel();
            }
            BoxFileProgressDlg.show(this.context, 3, current, totalCount, fragment);
        }
    }
}
