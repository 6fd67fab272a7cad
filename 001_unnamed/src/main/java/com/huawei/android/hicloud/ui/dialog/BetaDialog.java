/*
 * Dialog fragment showing a one-button beta notice whose message depends on the is_pwd argument
 * and on whether the device is a tablet. When the hosting activity implements BetaDialogInterface,
 * it serves as the listener between attach and detach. Pressing the button cancels the dialog and,
 * in password mode only, calls onConfirm. Dismissal passes the host window to the notch-window
 * setup.
 */
package com.huawei.android.hicloud.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.huawei.hicloud.sync.R;

import unnamed.BundleReader;
import unnamed.DisplayUtils;
import unnamed.UiUtil;

public class BetaDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private static int dismissMode = 1;
    private BetaDialogInterface listener;
    private boolean isPassword;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments no dialog is built, and null goes back to the fragment framework.
        if (arguments == null) {
            return null;
        }

        BundleReader reader = new BundleReader(arguments);
        isPassword = reader.getBoolean("is_pwd");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.beta_title);
        // Password mode takes priority over the tablet check.
        builder.setMessage(isPassword ? R.string.beta_message_password :
            (UiUtil.isTablet() ? R.string.beta_message_pad : R.string.beta_message));
        builder.setPositiveButton(R.string.beta_ok, this);
        AlertDialog alertDialog = builder.create();
        DisplayUtils.applyNotchFit(getActivity(), alertDialog);
        return alertDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BetaDialogInterface) {
            this.listener = (BetaDialogInterface) activity;
        }
    }

    @Override
    public void onDetach() {
        this.listener = null;
        super.onDetach();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Cancelling comes before the listener check, so the dialog closes even with no host
        // attached.
        dialogInterface.cancel();
        if (this.listener == null) {
            return;
        }

        if (isPassword) {
            this.listener.onConfirm();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (listener == null) {
            return;
        }

        // dismissMode is assigned only in its initializer, so this runs on every dismiss while a
        // listener is attached.
        if (dismissMode == 1) {
            DisplayUtils.setNotchWindowMode(this.listener.getWindow());
        }
    }
}
