package com.huawei.android.hicloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hidisk.R;

/**
 * The forced-upgrade notice: the app cannot be used in this version. Its one button leads to the
 * upgrade; leaving the screen closes the app.
 */
public class ForcedUpgradeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText(R.string.services_forced_upgrade_message);
        root.addView(message);
        Button upgrade = new Button(this);
        upgrade.setText(R.string.services_upgrade_now);
        upgrade.setOnClickListener(v -> startActivity(new Intent(this, UpgradeEmptyActivity.class)));
        root.addView(upgrade);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
