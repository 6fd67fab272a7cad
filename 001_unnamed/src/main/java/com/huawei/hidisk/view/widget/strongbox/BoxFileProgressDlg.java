/*
 * Builds the dialogs that report moving files into the strong box. The running dialog is an
 * instance: the setters store the layout and listeners, showDialog inflates and creates the
 * dialog, and setFileCount and setProgress update its views while it is up. showResult closes it
 * and calls the static show, which builds a fresh one-button dialog with the count and whose OK
 * refreshes the fragment when it is a FileBrowserView.
 */
package com.huawei.hidisk.view.widget.strongbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;

import unnamed.FileBrowserView;

/**
 * The strong box's file move dialog. show with type 3 gives the finished state: how many of the
 * files went into the box; its OK lists the fragment's folder again. An instance is the running
 * move's dialog: the file count, the bytes of the current file and a cancel button.
 */
public class BoxFileProgressDlg {
    private Activity activity;
    private int mode;
    private int layoutId;
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnKeyListener keyListener;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView countView;
    private TextView nameView;

    private BoxFileProgressDlg() {
    }

    public BoxFileProgressDlg(Activity activity) {
        this.activity = activity;
    }

    public static void show(Context context, int type, int current, int total, Fragment fragment) {
        // A live Activity must host the dialog; any other context, null or a finishing activity
        // shows nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // For example, 4 of 5 files gives the message 4/5.
        new AlertDialog.Builder(context)
                .setTitle(R.string.strongbox_move_title)
                .setMessage(current + "/" + total)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (fragment instanceof FileBrowserView) {
                        ((FileBrowserView) fragment).refresh();
                    }
                })
                .show();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setKeyListener(DialogInterface.OnKeyListener listener) {
        keyListener = listener;
    }

    public void showDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is built only once; a layout or listeners set after the first showDialog do
        // not change it, and until then the view fields stay null.
        if (dialog == null) {
            View view = activity.getLayoutInflater().inflate(layoutId, null);
            progressBar = view.findViewById(R.id.box_progress_bar);
            countView = view.findViewById(R.id.box_progress_count);
            nameView = view.findViewById(R.id.box_progress_name);
            // Not cancelable, so back and outside touches do not close it; keys go to keyListener
            // and cancelling goes through the negative button's listener.
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.strongbox_move_title)
                    .setView(view)
                    .setNegativeButton(android.R.string.cancel, cancelListener)
                    .setOnKeyListener(keyListener)
                    .setCancelable(false)
                    .create();
        }
        // Calling showDialog again while the dialog is up does not show it twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The end of the move: the running dialog gives way to the finished state. */
    public void showResult(int current, int total, Fragment fragment) {
        closeDialog();
        // The held activity is the context, so if it is finishing no result dialog appears.
        show(activity, 3, current, total, fragment);
    }

    public void setFileCount(int total, int done) {
        // Both update methods do nothing until showDialog has found the views.
        if (countView != null) {
            countView.setText(done + "/" + total);
        }
    }

    public void setProgress(long current, long max, String name) {
        if (progressBar != null && max > 0) {
            // Percent of the current file: 512 of 2048 bytes gives 25; the product is taken in
            // long, and a max of 0 or less is skipped to avoid dividing by zero.
            progressBar.setProgress((int) (current * 100 / max));
        }
        if (nameView != null) {
            nameView.setText(name);
        }
    }
}
