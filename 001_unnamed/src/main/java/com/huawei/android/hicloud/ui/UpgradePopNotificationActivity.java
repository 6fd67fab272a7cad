/*
 * Hosts only an AlertDialog built in onCreate. The positive button starts UpgradeEmptyActivity and
 * the negative one just closes the dialog. Any dismissal, whether by either button or by
 * cancelling, calls finish, so the activity does not stay open without its dialog.
 */
package com.huawei.android.hicloud.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hidisk.R;

/**
 * The optional-upgrade notice: a dialog offering the upgrade now or later.
 */
public class UpgradePopNotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.services_upgrade_pop_message)
                .setPositiveButton(R.string.services_upgrade_now,
                        (dialog, which) -> startActivity(new Intent(this, UpgradeEmptyActivity.class)))
                .setNegativeButton(R.string.services_upgrade_later, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
