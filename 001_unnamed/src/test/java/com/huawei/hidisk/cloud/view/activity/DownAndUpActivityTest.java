package com.huawei.hidisk.cloud.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.sync.CloudDiskService;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DatabaseUtil;
import unnamed.DownloadManager;
import unnamed.UploadManager;

/** The transfer notification opens the transfer list, which shows the upload and the download by name. */
@RunWith(RobolectricTestRunner.class)
public class DownAndUpActivityTest {
    private LocalDriveServer server;

    @After
    public void tearDown() {
        CloudDriveJobsTest.stopSignedIn(server);
    }

    private static void idleFor(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void transferNotificationOpensTheListsOfTheUploadAndTheDownload() throws Exception {
        server = CloudDriveJobsTest.startSignedInOnWifi();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).checkActivities(true);
        String id = server.addFile(LocalDriveServer.ROOT_ID, "photo.jpg", new byte[] {1, 2, 3}).get("id").getAsString();
        Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
        CloudDriveJobsTest.waitForSync();
        DownloadManager.getInstance().onLogin(false);
        assertTrue(DownloadManager.getInstance().startInitDownload(new Handler(Looper.getMainLooper()),
                new ArrayList<>(Collections.singletonList(DatabaseUtil.getInstance().queryFileById(id, true))), "", 3, app));

        File local = new File(app.getExternalFilesDir(null), "report.txt");
        Files.write(local.toPath(), "uploaded bytes".getBytes(StandardCharsets.UTF_8));
        UploadManager.getInstance().onLogin(false);
        for (int i = 0; i < 100 && !UploadManager.getInstance().isInitCompleted(); i++) {
            Thread.sleep(50);
        }
        assertTrue(UploadManager.getInstance().uploadFiles(new ArrayList<>(Collections.singletonList(local.getPath())),
                LocalDriveServer.ROOT_ID, -1, null, "", false, false, false, false));
        idleFor(10);

        // A transfer's progress notification, tapped.
        PendingIntent tap = null;
        for (Notification n : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            tap = n.contentIntent != null ? n.contentIntent : tap;
        }
        tap.send();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DownAndUpActivity.class.getName(), started.getComponent().getClassName());

        DownAndUpActivity activity = Robolectric.buildActivity(DownAndUpActivity.class, started).setup().get();
        idleFor(5);
        List<String> names = new ArrayList<>();
        collectNames(activity.getWindow().getDecorView(), names);
        assertTrue(names.toString(), names.contains("report.txt"));
        assertTrue(names.toString(), names.contains("photo.jpg"));
    }

    private static void collectNames(View view, List<String> names) {
        if (view instanceof ListView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        if (view.getId() == R.id.appName) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNames(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }
}
