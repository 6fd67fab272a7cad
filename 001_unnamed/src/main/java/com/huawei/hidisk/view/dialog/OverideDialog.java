/*
 * Builds a paste-conflict dialog from values its setters store, creating the AlertDialog only when
 * show() runs. Callers set the button texts and listeners and the optional check box first, then
 * call show(). show() adds buttons with no handler and, once the dialog is on screen, binds the
 * stored View.OnClickListeners onto them. dismiss() and dismissDialog() do nothing until show()
 * has run.
 */
package com.huawei.hidisk.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.huawei.hidisk.common.R;

import java.io.File;

/**
 * The paste-conflict dialog: names the file already at the target and offers keep both, overwrite
 * (or merge for a folder) and skip, with an optional apply-to-all check box. Each button's listener
 * answers the paste thread and dismisses the dialog itself.
 */
public class OverideDialog {
    private final Context context;
    private final File target;
    private final File source;
    private AlertDialog dialog;
    private CheckBox checkBox;
    private int overwriteText;
    private View.OnClickListener overwriteListener;
    private int remainText;
    private View.OnClickListener remainListener;
    private int drumText;
    private View.OnClickListener drumListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    public OverideDialog(Context context, File target, File source) {
        this.context = context;
        this.target = target;
        this.source = source;
    }

    /** 1 when the conflict is between folders, 0 for a file. */
    public int getType() {
        // A null or missing target, or a plain file, gives 0.
        return target != null && target.isDirectory() ? 1 : 0;
    }

    /** A single plain file: no apply-to-all box. */
    public void showFileMode() {
        // Drops any box that showCheckBox made earlier, so show() adds no view.
        checkBox = null;
    }

    public void showCheckBox() {
        // Reuses an existing box, so getCheckBox returns the box that is shown.
        if (checkBox == null) {
            checkBox = new CheckBox(context);
            checkBox.setText(R.string.over_write_all);
        }
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void addRemainButton(int textId, View.OnClickListener listener) {
        remainText = textId;
        remainListener = listener;
    }

    /** The title names the conflict (replace file / merge folder); its button overwrites. */
    public void setTitle(int textId, View.OnClickListener listener) {
        overwriteText = textId;
        overwriteListener = listener;
    }

    public void addDrumButton(int textId, View.OnClickListener listener) {
        drumText = textId;
        drumListener = listener;
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setRetryListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A text id of 0 means the button was never set, so it is left out and bind later finds no
        // button for it.
        if (overwriteText != 0) {
            builder.setTitle(overwriteText);
            builder.setPositiveButton(overwriteText, null);
        }
        // Falls back to the source name and then to an empty message.
        builder.setMessage(target != null ? target.getName() : (source != null ? source.getName() : ""));
        if (remainText != 0) {
            builder.setNeutralButton(remainText, null);
        }
        if (drumText != 0) {
            builder.setNegativeButton(drumText, null);
        }
        if (checkBox != null) {
            builder.setView(checkBox);
        }
        builder.setOnCancelListener(cancelListener);
        builder.setOnDismissListener(dismissListener);
        dialog = builder.create();
        dialog.show();
        // AlertDialog creates its buttons while it is shown, so getButton returns them only after
        // show(); replacing the click listener also removes the automatic dismiss.
        bind(DialogInterface.BUTTON_POSITIVE, overwriteListener);
        bind(DialogInterface.BUTTON_NEUTRAL, remainListener);
        bind(DialogInterface.BUTTON_NEGATIVE, drumListener);
    }

    private void bind(int which, View.OnClickListener listener) {
        Button button = dialog.getButton(which);
        // A button shown without a listener keeps AlertDialog's own handling, which closes the
        // dialog on click.
        if (button != null && listener != null) {
            button.setOnClickListener(listener);
        }
    }

    public void dismiss() {
        // dialog stays null until show(), so earlier calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissDialog() {
        dismiss();
    }
}
