package com.huawei.hidisk.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import unnamed.DialogStyle;

/**
 * A list dialog: a title and items to pick from. It is built when shown.
 */
public class CustomDialog {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private DialogStyle dialogStyle;

    public CustomDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public void setTitle(int titleId) {
        builder.setTitle(titleId);
    }

    public void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        builder.setOnKeyListener(listener);
    }

    /**
     * The app's dialog look, kept with the dialog.
     */
    public void setDialogStyle(DialogStyle style) {
        dialogStyle = style;
    }

    public void show() {
        if (dialog == null) {
            dialog = builder.create();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
