/*
 * Runs the full upload path against a local drive server whose capacity is zero. Once the upload
 * has started, it idles the main looper until an AlertDialog appears. It then clicks the positive
 * button and checks the deep link of the started activity, that the dialog closes and that
 * UpgradeDialogHelper will not offer the upgrade again. The server is stopped in a finally block,
 * so a failed wait still releases the signed-in state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.huawei.cloud.client.grs.ServerConfig;
import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;
import com.huawei.hidisk.filemanager.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The space upsell: an upload that finds no space left makes the main screen offer the upgrade
 * once, and its upgrade button opens the cloud's space detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeSpaceDialogTest {
    @Test
    public void uploadFindingNoSpaceOffersTheUpgradeOnceAndOpensTheSpaceDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the local server with a signed-in account on Wi-Fi; stopSignedIn in the finally
        // block is its required counterpart.
        LocalDriveServer server = CloudDriveJobsTest.startSignedInOnWifi();
        try {
            // Creates and resumes the main screen, which is the screen that raises the dialog.
            Robolectric.buildActivity(FileManager.class).setup();
            File local = new File(app.getExternalFilesDir(null), "video.mp4");
            Files.write(local.toPath(), "frames".getBytes());
            // The drive's quota leaves no room for the file.
            server.setCapacity(0);
            UploadManager.getInstance().onLogin(false);
            // Polls for at most 100 × 50 ms, about 5 seconds, until the upload manager finishes
            // its login initialisation.
            for (int i = 0; i < 100 && !UploadManager.getInstance().isInitCompleted(); i++) {
                Thread.sleep(50);
            }
            assertTrue(UploadManager.getInstance().uploadFiles(new ArrayList<>(Collections.singletonList(local.getPath())),
                    LocalDriveServer.ROOT_ID, -1, null, "", false, false, false, false));
            // Up to 200 rounds of draining the main looper and sleeping 50 ms, about 10 seconds,
            // give the background upload time to post the dialog; without the idle call the posted
            // work would never run.
            for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            CloudDriveJobsTest.stopSignedIn(server);
        }

        // If the wait ran out, this cast or the isShowing call below fails the test.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Upgrade cloud space", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Clearing earlier starts makes getNextStartedActivity return the activity the click
        // starts.
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("hicloud://cloudDrive/getInfo?path=HisyncSpaceDetailActivity&srcChannel=549",
                opened.getDataString());
        assertFalse(dialog.isShowing());
        assertFalse("offered once", UpgradeDialogHelper.shouldShowUpgradeDialog());
        // A second show request must not build a new dialog, so the latest dialog is still the one
        // already seen.
        UpgradeDialogHelper.showUpgradeSpaceDialog();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
