package com.huawei.hidisk.view.activity.txteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import unnamed.DeviceUtils;
import unnamed.EmuiUtils;
import unnamed.FilesLogger;
import unnamed.RotationUtil;

/**
 * Base activity for the text editor screens; every onCreate keeps autofill off, may fix the
 * orientation and hides the action bar.
 */
public class TxtEditBaseActivity extends Activity {
    public final void disableAutofill() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Exclude this window and all of its descendants from autofill.
            getWindow().getDecorView().setImportantForAutofill(8);
        }
    }

    public final void applySecureFlag() {
        // Only on EMUI API level 17 or higher, and only when RotationUtil.shouldAdaptScreen allows
        // it, is the orientation set through RotationUtil.
        if (EmuiUtils.getEmuiApiLevel() >= 17 && RotationUtil.shouldAdaptScreen(this)) {
            RotationUtil.setScreenOrientation(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FilesLogger.logInfo("BaseActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window and decor view already exist.
        disableAutofill();
        applySecureFlag();
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.hide();
        }
    }
}
