/*
 * Shows up to three dialogs one at a time, in the fixed priority order of DIALOG_IDS, through a
 * process-wide singleton. Producers report each slot either as ready with a Dialog, or as skipped
 * through dialogNotShow, which stores a shared placeholder. index marks the slot whose turn it is.
 * A dialog that is ready for the current slot is shown at once. checkRefresh, once that dialog is
 * no longer showing, advances to the next slot, skipping placeholders and waiting on slots not yet
 * reported. setActivity must supply a live Activity before anything can be shown, and reset
 * dismisses and clears everything for a new round.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class DialogOrderManager {
    private static final String TAG = "DialogOrderManager";
    /**
     * Position in this list is the display priority; the dialogs array is sized and indexed by it.
     */
    public static final List<String> DIALOG_IDS = new ArrayList<>();
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile DialogOrderManager instance;
    public int index;
    public Activity activity;
    public Dialog currentDialog;
    public Dialog[] dialogs;
    /**
     * Identity marker for a skipped slot; showNextDialog compares against it by reference and
     * steps past it instead of showing it.
     */
    public final Dialog placeholderDialog;

    static {
        DIALOG_IDS.add("protocolUpgrade");
        DIALOG_IDS.add("applicationUpgrade");
        DIALOG_IDS.add("AddIcon");
    }

    public DialogOrderManager() {
        FilesLogger.logInfo(TAG, "create DialogOrderManager");
        this.placeholderDialog = new Dialog(AppContext2.getContext());
        this.dialogs = new Dialog[DIALOG_IDS.size()];
    }

    public static DialogOrderManager getInstance() {
        if (instance == null) {
            synchronized (DialogOrderManager.class) {
                if (instance == null) {
                    instance = new DialogOrderManager();
                }
            }
        }
        return instance;
    }

    public synchronized void checkRefresh() {
        FilesLogger.logInfo(TAG, "enter checkRefresh");
        if (this.currentDialog == null || this.currentDialog.isShowing()) {
            FilesLogger.logInfo(TAG, "dialog is null or is showing, index: " + this.index);
        } else {
            showNextDialog();
        }
    }

    public synchronized void dialogNotShow(String dialogId) {
        FilesLogger.logInfo(TAG, "dialogNotShow id: " + dialogId);
        // An id missing from DIALOG_IDS gives -1 here, and the array store below then throws
        // ArrayIndexOutOfBoundsException.
        int dialogIndex = DIALOG_IDS.indexOf(dialogId);
        this.dialogs[dialogIndex] = this.placeholderDialog;
        if (dialogIndex == this.index) {
            showNextDialog();
        }
    }

    public synchronized void dialogReady(String dialogId, Dialog dialog) {
        FilesLogger.logInfo(TAG, "dialogReady id: " + dialogId);
        int dialogIndex = DIALOG_IDS.indexOf(dialogId);
        Dialog previous = this.dialogs[dialogIndex];
        // A slot whose dialog is still on screen keeps it, and the new dialog is dropped rather
        // than replacing it.
        if (previous != null && previous.isShowing()) {
            FilesLogger.logWarn(TAG, "previous dialog is showing");
        } else {
            this.dialogs[dialogIndex] = dialog;
            // Dialogs for later slots are only stored; showNextDialog picks them up when index
            // reaches them.
            if (dialogIndex != this.index) {
                FilesLogger.logWarn(TAG, "mCurrentIndex: " + this.index + ", index: " + dialogIndex);
            } else {
                this.currentDialog = dialog;
                if (dialog.isShowing()) {
                    FilesLogger.logWarn(TAG, "mCurrentDialog is showing");
                } else {
                    showCurrentDialog();
                }
            }
        }
    }

    public void dismissCurrentDialog() {
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }
    }

    public void reset() {
        dismissCurrentDialog();
        this.activity = null;
        this.index = 0;
        this.currentDialog = null;
        this.dialogs = new Dialog[DIALOG_IDS.size()];
    }

    public final void showCurrentDialog() {
        FilesLogger.logInfo(TAG, "enter showCurrentDialog");
        if (this.activity == null || this.activity.isFinishing()) {
            // Stepping back lets a later checkRefresh, whose showNextDialog increments again,
            // retry this same slot: for example, index 1 falls to 0 and returns to 1.
            this.index--;
            FilesLogger.logInfo(TAG, "activity is null or isFinishing");
            return;
        }
        if (HiDiskCommonUtil.isPrivacyPending()) {
            if (this.index >= 0) {
                this.index--;
            }
            FilesLogger.logWarn(TAG, "not agree agreement");
            return;
        }
        // Slot 0 is shown without the storage permission; later slots need it.
        if (this.index > 0 && !new StoragePermissionChecker().checkPermission(this.activity)) {
            this.index--;
            FilesLogger.logWarn(TAG, "not have the permission to read and write files.");
            return;
        }
        try {
            this.currentDialog.show();
        } catch (WindowManager.BadTokenException e) {
            FilesLogger.logError(TAG, "bad token e: " + e.toString());
        }
        FilesLogger.logInfo(TAG, "real show current dialog");
    }

    public final void showNextDialog() {
        this.index++;
        // Past the last slot currentDialog becomes null, so checkRefresh does nothing further
        // until reset.
        if (this.index >= DIALOG_IDS.size()) {
            this.currentDialog = null;
            FilesLogger.logWarn(TAG, "All dialog are displayed.");
            return;
        }
        FilesLogger.logInfo(TAG, "showNextDialog, priority = " + (this.index + 1));
        this.currentDialog = this.dialogs[this.index];
        if (this.currentDialog == null) {
            FilesLogger.logWarn(TAG, "current dialog is not ready");
        } else if (this.currentDialog == this.placeholderDialog) {
            FilesLogger.logWarn(TAG, "do not show current dialog");
            showNextDialog();
        } else {
            showCurrentDialog();
        }
    }

    public int getCurrentIndex() {
        return this.index;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
