package com.huawei.hidisk.view.activity.txteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The text editor's base screen: it opens with autofill kept off its whole window and without an
 * action bar; below EMUI API 17 it leaves the orientation to the system.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TxtEditBaseActivityTest {
    @Test
    public void opensWithoutAutofillOrActionBar() {
        TxtEditBaseActivity activity = Robolectric.buildActivity(TxtEditBaseActivity.class).setup().get();
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS,
            activity.getWindow().getDecorView().getImportantForAutofill());
        assertTrue(activity.getActionBar() == null || !activity.getActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
