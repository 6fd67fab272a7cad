package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The progress window of a paste, a delete or a net-disk transfer: DialogWithProgress's dialog,
 * driven by the handlers with the target, the total size and the size done so far. The worker
 * threads ask it whether it is still up (isShowing) and close it when they end.
 */
public class ConflictController extends DialogWithProgress {
    private boolean active;

    private long currentSize;

    private boolean showDialog = true;

    public ConflictController(Context context, boolean isShowAlert, int operationType) {
        super(context, isShowAlert, operationType);
    }

    /** Shows the window unless it was told to stay hidden (setShowDialog(false)). */
    public void show() {
        if (showDialog) {
            showDialog();
        }
    }

    /** false keeps the window hidden, as for a download that only opens the file. */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void hide() {
        hideDialog();
    }

    public void dismiss() {
        active = false;
        dismissDialog();
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        if (this.dialog != null) {
            this.dialog.setOnCancelListener(listener);
        }
    }

    /** The window is up and counting. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** The work the window stands for still runs. */
    public boolean isInProgress() {
        return active;
    }

    /** Cancels the window as the back key does: its cancel listener runs. */
    public void cancel() {
        active = false;
        if (this.dialog != null) {
            this.dialog.cancel();
        }
    }

    /** The total that setProgress counts towards. */
    public void setMax(long max) {
        setTotal(max);
    }

    /** The amount done so far, out of the max. */
    public void setProgress(long progress) {
        updateProgress(progress);
    }

    /** The file now being handled, on the second line. */
    public void setCurrentPath(String path) {
        if (this.secondLineView != null) {
            this.secondLineView.setText(path);
        }
    }

    /** The bytes done so far. */
    public void setCurrentSize(long size) {
        this.currentSize = size;
        updateProgress(size);
    }

    /**
     * The paste's start (code 1): its first line (what it does, how many items and where) and its
     * operation type (27 copy, 28 move), which words the progress line below.
     */
    public void setTarget(String firstLine, int operationType) {
        setMessageWithType(firstLine, operationType);
    }

    /** The item now at index, of a run whose sizes add up to totalSize. */
    public void updateTotal(int index, long totalSize) {
        setTotal(totalSize);
        updateProgress(currentSize);
    }

    public void setProgressVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (this.circularProgressView != null) {
            this.circularProgressView.setVisibility(visibility);
        }
        if (this.progressBar != null) {
            this.progressBar.setVisibility(visibility);
        }
    }

    /** Draws the last size again. */
    public void refreshProgress() {
        updateProgress(currentSize);
    }
}
