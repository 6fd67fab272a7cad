package com.huawei.android.hicloud.ui.dialog;

import android.view.Window;

/**
 * Host callbacks for the beta dialog: its window and a confirmation.
 */
public interface BetaDialogInterface {
    Window getWindow();

    void onConfirm();
}
