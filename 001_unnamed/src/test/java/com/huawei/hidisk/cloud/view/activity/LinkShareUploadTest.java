package com.huawei.hidisk.cloud.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import unnamed.DeviceUtils;
import unnamed.ShareDateSetDialog;
import unnamed.ShareLinkDialog;

/** A file another app shares to the link-share screen: uploaded to the drive, then its link made. */
@RunWith(RobolectricTestRunner.class)
public class LinkShareUploadTest {
    private LocalDriveServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudDriveJobsTest.startSignedInOnWifi();
    }

    @After
    public void tearDown() {
        CloudDriveJobsTest.stopSignedIn(server);
    }

    /** Shares a new local file to LinkShareActivity and returns its upload-and-share dialog. */
    private ShareLinkDialog shareFile(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Robolectric.buildActivity(LinkShareActivity.class, send).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareLinkDialog && dialog.isShowing());
        return (ShareLinkDialog) dialog;
    }

    /** The dialogs drop a second tap within half a second of the last one (of any test). */
    private static void tapLater() {
        DeviceUtils.isFastClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
    }

    private static Share awaitLink(ShareLinkDialog dialog) throws InterruptedException {
        for (int i = 0; i < 600 && dialog.mShareLink == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertNotNull("no link made", dialog.mShareLink);
        return dialog.mShareInfo;
    }

    @Test
    public void sharedFileIsUploadedAndItsLinkCopied() throws Exception {
        ShareLinkDialog dialog = shareFile("report.txt", "quarterly numbers");
        String code = ((TextView) dialog.findViewById(R.id.share_code_info)).getText().toString();

        Share share = awaitLink(dialog);
        JsonObject uploaded = server.children(LocalDriveServer.ROOT_ID).stream()
                .filter(f -> "report.txt".equals(f.get("fileName").getAsString())).findFirst().get();
        assertEquals("quarterly numbers",
                new String(server.content(uploaded.get("id").getAsString()), StandardCharsets.UTF_8));
        assertEquals(code, share.getShareCode());
        assertEquals(Integer.valueOf(14), share.getExpirationDays());

        // The copy channel sends the link as it was made, with its code.
        tapLater();
        dialog.findViewById(R.id.copy_link).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains(dialog.mShareLink) && copied.contains(code));
    }

    /** With the drive full the shared file does not go up: the dialog says why and makes no link. */
    @Test
    public void aFullDriveTakesNoSharedFileAndSaysSo() throws Exception {
        server.setCapacity(0);
        ShareLinkDialog dialog = shareFile("full.txt", "no room");
        TextView reason = dialog.findViewById(R.id.create_fail_reason);
        for (int i = 0; i < 600 && reason.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals("Not enough cloud storage to upload the file.", reason.getText().toString());
        assertNull(dialog.mShareLink);
        assertTrue(server.children(LocalDriveServer.ROOT_ID).isEmpty());
    }

    /** A custom end date ten days ahead makes ten valid days, as the dialog then shows. */
    @Test
    public void customEndDateSetsTheLinksValidDays() throws Exception {
        ShareLinkDialog dialog = shareFile("plan.txt", "next steps");
        tapLater();
        dialog.findViewById(R.id.link_time_item).performClick();
        ShareDateSetDialog days = (ShareDateSetDialog) ShadowDialog.getLatestDialog();
        ListView list = days.findViewById(R.id.date_set_list);
        int custom = list.getAdapter().getCount() - 1;
        tapLater();
        list.performItemClick(null, custom, custom);

        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 10);
        ((DatePicker) Shadows.shadowOf(picker).getView()).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH),
                end.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(10, dialog.mValidDays);
        assertTrue(dialog.mLinkTimeInfo.getText().toString().contains("10"));
    }
}
