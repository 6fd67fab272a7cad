/*
 * Wraps an AlertDialog around a single-line HwEditText held in an HwErrorTipTextLayout, building
 * the dialog lazily the first time buildView, getDialog or show runs and reusing it after. The
 * positive button is put on the builder with no listener and rewired once the dialog is shown: a
 * click runs the stored listener, then dismisses only if keep-open is off. Setters that go through
 * the builder take effect only when called before the dialog is built; the dismiss listener is
 * also set on a dialog already built.
 */
package com.huawei.hidisk.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.uikit.phone.hwedittext.widget.HwEditText;

import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

/**
 * A dialog that asks for one line of text: a title, an edit field that can show an error,
 * and two buttons. With keep-open set, a button's listener runs but the dialog stays up (for
 * input that the listener rejects).
 */
public class InputDialog {
    private final Context context;

    private final EditText editText;

    private final HwErrorTipTextLayout content;

    private final AlertDialog.Builder builder;

    private AlertDialog dialog;

    /**
     * Read at click time, so it can be changed while the dialog is up.
     */
    private boolean keepOpen;

    private DialogInterface.OnClickListener positiveListener;

    private DialogInterface.OnDismissListener dismissListener;

    public InputDialog(Context context, String title) {
        this.context = context;
        editText = new HwEditText(context);
        editText.setSingleLine(true);
        content = new HwErrorTipTextLayout(context);
        content.addView(editText);
        builder = new AlertDialog.Builder(context).setView(content);
        setDialogTitle(title);
    }

    public InputDialog(Context context, int theme, String tag, int type) {
        this(context, (String) null);
    }

    public void setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        // The builder gets no listener; buildView replaces the button's click handler when the
        // dialog is shown, which removes the builder's automatic dismiss and lets keepOpen decide.
        builder.setPositiveButton(text, null);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setInputText(String text) {
        editText.setText(text);
    }

    /** Puts text in the field; the cursor goes to its end, or the whole text is selected. */
    public void updateInput(String text, boolean keepSelection) {
        editText.setText(text);
        // The length is read back from the field rather than from text, so a null text gives 0
        // instead of failing.
        int length = editText.getText().length();
        if (keepSelection) {
            editText.setSelection(0, length);
        } else {
            editText.setSelection(length);
        }
    }

    /** Fills in a name; for a file the part before the extension is selected. */
    public void setInputName(String name, boolean isFile) {
        editText.setText(name);
        if (name == null) {
            return;
        }
        // Example: "report.pdf" as a file selects 0 to 6, "report"; ".nomedia" has its dot at 0,
        // which is not above 0, so the whole name is selected; a folder always gets the whole
        // name.
        int dot = isFile ? name.lastIndexOf('.') : -1;
        editText.setSelection(0, dot > 0 ? dot : name.length());
    }

    public HwEditText getInputEditText() {
        // The cast holds because the constructor always creates an HwEditText.
        return (HwEditText) editText;
    }

    public void setInputText(String name, boolean isFile) {
        setInputName(name, isFile);
    }

    public EditText getEditText() {
        return editText;
    }

    public HwErrorTipTextLayout getErrorTipLayout() {
        return content;
    }

    public AlertDialog getDialog() {
        return buildView();
    }

    public AlertDialog buildView() {
        if (dialog == null) {
            dialog = builder.create();
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // The dialog's buttons can be looked up only after it is shown, hence the rewiring
            // inside the show listener.
            dialog.setOnShowListener(shown -> {
                Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (positive != null) {
                    positive.setOnClickListener(view -> {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        if (!keepOpen) {
                            // Without keep-open the dialog closes after the listener, as a normal
                            // button would.
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        return dialog;
    }

    public void show() {
        buildView().show();
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void close() {
        dismiss();
    }
}
