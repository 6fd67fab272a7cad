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
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupMenu;

import com.huawei.cloud.client.grs.ServerConfig;
import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.sync.CloudDiskService;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.category.other.CategoryListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import huawei.widget.HwSwitch;

/**
 * The space upsell: an upload that finds no space left makes the main screen offer the upgrade
 * once, and its upgrade button opens the cloud's space detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeSpaceDialogTest {
    @Test
    public void uploadFindingNoSpaceOffersTheUpgradeOnceAndOpensTheSpaceDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalDriveServer server = CloudDriveJobsTest.startSignedInOnWifi();
        try {
            Robolectric.buildActivity(FileManager.class).setup();
            File local = new File(app.getExternalFilesDir(null), "video.mp4");
            Files.write(local.toPath(), "frames".getBytes());
            // The drive's quota leaves no room for the file.
            server.setCapacity(0);
            UploadManager.getInstance().onLogin(false);
            for (int i = 0; i < 100 && !UploadManager.getInstance().isInitCompleted(); i++) {
                Thread.sleep(50);
            }
            assertTrue(UploadManager.getInstance().uploadFiles(new ArrayList<>(Collections.singletonList(local.getPath())),
                    LocalDriveServer.ROOT_ID, -1, null, "", false, false, false, false));
            for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            CloudDriveJobsTest.stopSignedIn(server);
        }

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Upgrade cloud space", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("hicloud://cloudDrive/getInfo?path=HisyncSpaceDetailActivity&srcChannel=549",
                opened.getDataString());
        assertFalse(dialog.isShowing());
        assertFalse("offered once", UpgradeDialogHelper.shouldShowUpgradeDialog());
        UpgradeDialogHelper.showUpgradeSpaceDialog();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    private static View firstSwitch(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof HwSwitch ? view : null;
    }

    /**
     * Cloud tab menu > Upload settings, the phone's screenshots switched on with the drive full: the
     * screenshot is not uploaded and the main screen offers the upgrade.
     */
    @Test
    public void sourceSwitchedOnWithTheDriveFullUploadsNothingAndOffersTheUpgrade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowStorageManager storage = Shadow.extract(app.getSystemService(StorageManager.class));
        storage.addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(), "internal",
                android.os.Process.myUserHandle(), "mounted").setIsPrimary(true).setIsEmulated(true).build());
        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/shot.png");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), "shot".getBytes());
        Robolectric.setupContentProvider(CategoryListTest.MediaStoreProvider.class, "media");
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("_data", shot.getPath());
        row.put("mime_type", "image/png");
        row.put("media_type", 1);
        row.put("date_modified", shot.lastModified() / 1000);
        CategoryListTest.MediaStoreProvider.db.insert("files", null, row);
        LocalDriveServer server = CloudDriveJobsTest.startOnWifi();
        try {
            FileManager fileManager = CloudDriveJobsTest.signIn();
            ((ViewGroup) ((ViewGroup) fileManager.findViewById(R.id.content).getParent()).getChildAt(1))
                    .getChildAt(FileManager.TAB_NETDISK).performClick();
            // The sync service that the sign-in started, as the platform runs it.
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (CloudDiskService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(CloudDiskService.class, started).create().startCommand(0, 1);
                }
            }
            CloudDriveJobsTest.waitForSync();
            server.setCapacity(0);
            PopupMenu menu = new PopupMenu(fileManager, fileManager.findViewById(R.id.content));
            menu.inflate(R.menu.mydisk_menu);
            fileManager.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getMenu().findItem(R.id.menu_upload_setting));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
            firstSwitch(QuickAccessAutoUploadTest.sourceSettings(settings, "Screenshots")).performClick();
            for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == settings; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            assertEquals("Upgrade cloud space", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertTrue(server.children(LocalDriveServer.ROOT_ID).stream().flatMap(f -> server.children(
                    f.get("id").getAsString()).stream()).noneMatch(f -> "shot.png".equals(f.get("fileName").getAsString())));
        } finally {
            CloudDriveJobsTest.stopSignedIn(server);
        }
    }
}
