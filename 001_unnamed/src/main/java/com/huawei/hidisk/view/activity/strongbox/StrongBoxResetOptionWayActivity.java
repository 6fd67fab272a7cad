package com.huawei.hidisk.view.activity.strongbox;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hidisk.filemanager.R;

/**
 * Ways to reset the password of a safe bound to an account. Without an account sign-in here,
 * the one way offered is the security question.
 */
public class StrongBoxResetOptionWayActivity extends StrongBoxBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strongbox_reset_option);
        setTitle(R.string.strongbox_security_forgetpass);
        findViewById(R.id.strongbox_reset_by_question).setOnClickListener(v -> {
            Intent intent = new Intent(this, StrongBoxVerifyQuesActivity.class);
            intent.putExtra("FRAGMENT_TYPE", 18);
            startActivity(intent);
            finish();
        });
    }
}
