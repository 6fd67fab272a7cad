/*
 * Acts as a trampoline for a resolution Intent found in its extras. It launches that Intent for a
 * result and finishes on any result. It also finishes at once when there are no extras, no
 * "intent" entry, or no activity that can handle it.
 */
package com.huawei.hms.audiokit.player.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Shows HMS Core's resolution (the update prompt) that DynamicRemote passes under "intent", then
 * finishes when it returns.
 */
public class UpdateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Intent resolution = extras == null ? null : extras.getParcelable("intent");
        if (resolution == null) {
            finish();
            return;
        }
        try {
            // onActivityResult does not check request code 1; any result ends this activity.
            startActivityForResult(resolution, 1);
        } catch (ActivityNotFoundException e) {
            Log.e("UpdateActivity", "no activity for the resolution");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No setResult is called, so whatever started this activity receives no outcome from the
        // prompt.
        finish();
    }
}
