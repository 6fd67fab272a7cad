/*
 * Registers a fresh `FileOperateParam` as the running operation on the progress manager singleton,
 * then shows the conflict dialog on a real activity. It clicks the positive button and drains the
 * main looper. The static `conflictDialog` field is how the test gets hold of the shown dialog.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dialog a second delete or restore meets while one still runs in Recently deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentDeleteDialogsTest {

    @Test
    public void endingTheRunningOperationCancelsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileOperateParam running = new FileOperateParam();
        // Registering the operation as the running one gives the dialog's positive button
        // something to cancel.
        RecentlyDeleteProgressManager.getInstance().setOperateParam(running);

        RecentDeleteDialogs.showConflictDialog(activity, null);
        AlertDialog dialog = RecentDeleteDialogs.conflictDialog;
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Showing the dialog alone must not set the cancel flag.
        assertFalse(running.isCancel());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper, so anything the click posted runs before the cancel flag is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(running.isCancel());
    }
}
