/*
 * Builds and shows a non-cancelable alert with a message and two buttons for the share ban notice.
 * initDialog must run first, because the setters and showDialog all use the builder it creates.
 */
package com.huawei.hidisk.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** The notice that the account may not share for now (a ban), with its two buttons. */
public class ShareControlDialog {
    private final Activity activity;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    public ShareControlDialog(Activity activity) {
        this.activity = activity;
    }

    public void initDialog() {
        builder = new AlertDialog.Builder(activity).setCancelable(false);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
    }

    public void showDialog() {
        // A missing or finishing activity skips showing; the dialog field then keeps any earlier
        // value.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Each call creates and shows a new dialog from the builder and keeps only the latest one.
        dialog = builder.show();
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
