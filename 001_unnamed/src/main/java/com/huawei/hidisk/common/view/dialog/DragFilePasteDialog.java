/*
 * Wraps an AlertDialogWrapper that shows a copy-progress layout with a progress bar, a message
 * line and a count text. The constructor inflates the view through createView, fills the view
 * fields, attaches the view and makes the dialog non-cancelable, so the progress methods can use
 * the views straight after construction. Window methods forward to the dialog, most behind a null
 * check. setTotalSize must come before updateProgress for a percentage to be computed.
 */
package com.huawei.hidisk.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hidisk.common.R;

import unnamed.ViewUtils3;
import unnamed.DialogFactory;
import unnamed.AlertDialogWrapper;

public final class DragFilePasteDialog {
    public AlertDialogWrapper dialog;
    public ProgressBar progressBar;
    public TextView progressMessage;
    public RelativeLayout bottomLayout;
    public TextView bottomLeftText;
    public Context context;
    /**
     * Percentage last computed; lastProgress is the value last pushed to the bar, which lets
     * repeated values be skipped.
     */
    public int progress = 0;
    public int lastProgress = 0;
    /**
     * Total in the same unit as the argument to updateProgress; while it is zero, no percentage is
     * computed.
     */
    public long totalSize;
    public boolean ready = true;


    public DragFilePasteDialog(Context context) {
        this.context = context;
        dialog = DialogFactory.createDialog(this.context);
        View view = createView();
        dialog.setView(view);
        // With this off, the back key does not close the dialog, so it must be closed through
        // dismiss or a button listener.
        dialog.setCancelable(false);
    }

    /**
     * setTitle
     *
     * @param resId resId
     */
    public void setTitle(int resId) {
        if (dialog != null) {
            dialog.setTitle(resId);
        }
    }

    /**
     * setCanceledOnTouchOutside
     *
     * @param cancelable cancelable
     */
    public void setCancelableOnTouchOutside(boolean cancelable) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * setButton
     *
     * @param which which
     * @param listener listener
     * @return DragFilePasteDialog drag file paste dialog
     */
    public DragFilePasteDialog setButton(int which, DialogInterface.OnClickListener listener) {
        // Returns this so several button calls can be chained.
        dialog.setButton(which, listener);
        return this;
    }

    /**
     * setOnDismissListener
     *
     * @param listener listener
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * setOnKeyListener
     *
     * @param listener listener
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        if (dialog != null) {
            dialog.setOnKeyListener(listener);
        }
    }

    /**
     * dismiss
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * setTotalSize
     *
     * @param totalSize totalSize
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public final void updateProgress(long progress) {
        if (totalSize != 0) {
            // Multiplies by 100 in long arithmetic before dividing so the integer result keeps its
            // precision, e.g. 100 of 400 gives 10000 / 400 = 25. With a zero total the earlier
            // percentage is kept, which avoids dividing by zero.
            this.progress = (int) (progress * 100 / totalSize);
        }

        // Touches the bar only when the percentage changes, so a second update that also gives 25
        // skips setProgress.
        if (this.progress != lastProgress) {
            progressBar.setProgress(this.progress);
            lastProgress = this.progress;
        }
    }

    /**
     * setMaxProgress
     *
     * @param max max
     */
    public void setMaxProgress(int max) {
        // Sets the bar maximum and resets the count text to start at zero, e.g. max 5 shows "0/5".
        progressBar.setMax(max);
        StringBuilder builder = new StringBuilder();
        builder.append("0");
        builder.append("/");
        builder.append(max);
        bottomLeftText.setText(builder.toString());
    }

    /**
     * updateMessageProgress
     *
     * @param message message
     * @param progress progress
     */
    public void updateMessageProgress(String message, long progress) {
        // Refreshes the percentage first and then the message.
        updateProgress(progress);
        progressMessage.setText(message);
    }

    /**
     * isReady
     *
     * @return boolean boolean
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * isShowing
     *
     * @return boolean boolean
     */
    public boolean isShowing() {
        // Reports not showing when there is no dialog, so callers need no null check of their own.
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * show
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * updateMessageCount
     *
     * @param message message
     * @param current current
     * @param max max
     */
    public void updateMessageCount(String message, int current, int max) {
        // Builds the "current/max" text, e.g. 3 and 10 give "3/10". Its container is hidden in
        // createView, so the text stays invisible unless bottomLayout is made visible.
        StringBuilder showBuilder = new StringBuilder();
        showBuilder.append(current);
        showBuilder.append("/");
        showBuilder.append(max);

        bottomLeftText.setText(showBuilder.toString());
        progressMessage.setText(message);
    }

    /**
     * createView
     *
     * @return View view
     */
    public View createView() {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.alert_dialog_copy_progress, null);
        // Fills the view fields that the progress and count methods write to, so those methods
        // depend on this having run.
        progressBar = (ProgressBar) ViewUtils3.findView(view, R.id.copy_progress);
        progressMessage = (TextView) ViewUtils3.findView(view, R.id.progress_message);
        bottomLayout = (RelativeLayout) ViewUtils3.findView(view, R.id.bottom_layout);
        bottomLeftText = (TextView) ViewUtils3.findView(view, R.id.bottom_left);

        // unNeed showNum
        bottomLayout.setVisibility(View.GONE);

        return view;
    }
}
