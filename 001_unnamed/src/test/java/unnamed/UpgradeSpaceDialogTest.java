package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The space upsell: once an upload found the cloud full, the upgrade dialog shows once on the
 * current screen, and its upgrade button opens the cloud's space detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeSpaceDialogTest {
    @Test
    public void fullCloudOffersTheUpgradeOnceAndOpensTheSpaceDetail() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UpgradeDialogHelper.shouldShowUpgradeDialog());
        UpgradeDialogHelper.setUpgradeSpacePending(true);

        UpgradeDialogHelper.showUpgradeSpaceDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("hicloud://cloudDrive/getInfo?path=HisyncSpaceDetailActivity&srcChannel=549",
                opened.getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(UpgradeDialogHelper.isUpgradeSpacePending());
        assertFalse("offered once", UpgradeDialogHelper.shouldShowUpgradeDialog());
        UpgradeDialogHelper.showUpgradeSpaceDialog();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
