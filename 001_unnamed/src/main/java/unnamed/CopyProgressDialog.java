package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hidisk.common.R;

/**
 * Progress metter dialog
 */
public final class CopyProgressDialog {
    public Context context;
    public ProgressBar progressBar;
    public TextView messageView;
    public TextView bottomLeftView;
    public RelativeLayout bottomLayout;
    public AlertDialogWrapper dialog;
    public boolean cancelable = true;
    public int progress = 0;
    public int lastProgress = 0;
    public long total;

    /**
     * Construct copy progress dialog
     *
     * @param context The context instance
     */
    public CopyProgressDialog(Context context, TaskController callback) {
        this.context = context;
        // createView must run before any setter here, because it assigns progressBar, messageView
        // and bottomLeftView, which those setters use without null checks.
        dialog = DialogFactory.createDialog(this.context);
        View view = createView();
        dialog.setDialogView(view);
        // The wrapper is made non-cancelable regardless of the cancelable field, which stays true
        // and is only reported by isCancelable.
        this.dialog.setCancelable(false);
    }

    /**
     * Set the button for the copy progress dialog
     *
     * @param whichButton The indicate which button
     * @param listener    The click listener for a button when clicked
     * @return copy progress dialog
     */
    public CopyProgressDialog setButton(int whichButton,
                                        DialogInterface.OnClickListener listener) {
        // The wrapper sets a button with its text: the positive one reads OK, the other Cancel.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            dialog.setPositiveButton(android.R.string.ok, listener);
        } else {
            dialog.setNegativeButton(android.R.string.cancel, listener);
        }
        return this;
    }

    /**
     * Converts the amount read into a whole percent of total; for example, 250 of 1000 gives 25.
     * Multiplying before dividing keeps precision, and the long is cast to int only after the
     * division. With a total of 0 the previous percent is kept.
     */
    public final void updateProgress(long readCount) {
        if (total != 0) {
            progress = (int) (readCount * 100 / total);
        }
        // The bar is updated only when the whole percent changes, so many small reads within the
        // same percent do not redraw it.
        if (progress != lastProgress) {
            progressBar.setProgress(progress);
            lastProgress = progress;
        }
    }

    /**
     * Construct the view for copy progress dialog
     */
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View contentView = inflater.inflate(R.layout.alert_dialog_copy_progress,
                null);
        progressBar = (ProgressBar) ViewUtils3.findView(contentView,
                R.id.copy_progress);
        messageView = (TextView) ViewUtils3.findView(contentView, R.id.progress_message);
        bottomLayout = (RelativeLayout) ViewUtils3.findView(contentView, R.id.bottom_layout);
        bottomLeftView = (TextView) ViewUtils3.findView(contentView, R.id.bottom_left);
        // The count row starts hidden.
        bottomLayout.setVisibility(View.GONE);
        return contentView;
    }

    /**
     * Check the dialog is showing or not.
     *
     * @return true indicate showing
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Show the dialog
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Reset the progress bar max value in dialog.
     *
     * @param max The max value of progress bar
     */
    public void setMaxProgress(int max) {
        progressBar.setMax(max);
        // Resets the count text to zero out of max, for example "0/12".
        bottomLeftView.setText(0 + "/" + max);
    }


    /**
     * Total copy size
     *
     * @param total amount size
     */
    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Set the message for the dialog and update the progress.
     *
     * @param message   Message will be showing on the dialog.
     * @param readCount The amount copied so far.
     */
    public void updateMessageAndProgress(String message, int count, int max, long readCount) {
        // The percent uses the total from setTotal; until a non-zero total is set, the bar does
        // not move.
        updateProgress(readCount);
        messageView.setText(message);
    }

    /**
     * Whether the dialog is cancelable.
     *
     * @return true indicate can be interrupted.
     */
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Set the count message
     *
     * @param message Message will be showing on the dialog
     * @param count   Message count will be showing on the dialog
     */
    public void setCountAndMessage(String message, int count, int max) {
        // Shows the position as count over max, for example "3/12", without touching the bar.
        bottomLeftView.setText(count + "/" + max);
        messageView.setText(message);
    }

    /**
     * Set the title of the dialog
     *
     * @param titleId The string id of the title
     */
    public void setTitle(int titleId) {
        if (dialog != null) {
            dialog.setTitle(titleId);
        }
    }

    /**
     * Set a listener to be invoked when the dialog is dismissed.
     *
     * @param listener The {@link DialogInterface.OnDismissListener} to use
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Sets whether the dialog is canceled when touched outside the window's
     * bounds.
     *
     * @param canceledOnTouchOutside Whether the dialog should be canceled when touched
     *                               outside the window
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }


    /**
     * Sets the callback that will be called if a key is dispatched to the
     * dialog.
     *
     * @param onKeyListener The {@link DialogInterface.OnKeyListener}
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (dialog != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
    }


    /**
     * Dismiss the dialog
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
