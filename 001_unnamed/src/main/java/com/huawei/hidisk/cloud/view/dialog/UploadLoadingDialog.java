package com.huawei.hidisk.cloud.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * The spinning wait dialog shown while files are being added to the upload list; its one button
 * stops the adding.
 */
public class UploadLoadingDialog {
    private final Activity activity;

    private AlertDialog.Builder builder;

    private AlertDialog dialog;

    public UploadLoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void initView() {
        if (activity == null) {
            return;
        }
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        builder = new AlertDialog.Builder(activity).setView(progressBar).setCancelable(false);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        if (builder != null) {
            builder.setNegativeButton(textId, listener);
        }
    }

    /** Does nothing without a live activity to show on. */
    public void showDialog() {
        if (builder == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog = builder.create();
        dialog.show();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
