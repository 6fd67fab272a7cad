package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.google.gson.JsonObject;
import com.huawei.cloud.client.grs.ServerConfig;
import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Quick-access auto upload: held back while the battery is low, resumed by NetworkBatteryReceiver
 * when the battery broadcast reports a good level, and then handed to the cloud disk service that the
 * start registers (CloudDiskRouterImpl), whose AutoUploadManager -> AutoUploadTask sends it to the
 * local drive server; the end comes back to the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessAutoUploadTest {
    private static final String PKG = "com.example.gallery";
    private LocalDriveServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudDriveJobsTest.startSignedInOnWifi();
    }

    @After
    public void tearDown() {
        server.stop();
        ServerConfig.setInstance(null);
    }

    private static void batteryBroadcast(int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, level);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lowBatteryHoldsTheUploadAndTheBatteryBroadcastResumesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getExternalFilesDir(null), "holiday.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("quick access bytes".getBytes(StandardCharsets.UTF_8));
        }
        Entry entry = new Entry();
        entry.setPackageName(PKG);
        entry.setLocalPath(photo.getPath());
        entry.setCloudFileName(photo.getName());
        entry.setFileId(LocalDriveServer.ROOT_ID);
        batteryBroadcast(10);

        // As QuickAccessQueryForUploadTask hands over its scan, then the start for the source.
        QuickAccessUploadManager manager = QuickAccessUploadManager.getInstance();
        manager.initCloudDisk(null);
        manager.addPendingPaths(PKG, Collections.singletonList(photo.getPath()));
        manager.addAutoUploadFiles(PKG, new ArrayList<>(Collections.singletonList(entry)));
        manager.startUploadForApp(PKG);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(manager.isUploadRunning());
        assertTrue(server.children(LocalDriveServer.ROOT_ID).isEmpty());
        assertNotNull(manager.mBroadcastReceiver);

        // The battery recovers: the registered NetworkBatteryReceiver resumes the source's upload,
        // and its end comes back from the service to the manager, which then stops.
        batteryBroadcast(80);
        assertTrue(manager.isUploadRunning());
        for (int i = 0; i < 200 && manager.isUploadRunning(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(manager.isUploadRunning());
        assertEquals(1, server.children(LocalDriveServer.ROOT_ID).size());
        JsonObject uploaded = server.children(LocalDriveServer.ROOT_ID).get(0);
        assertEquals("holiday.jpg", uploaded.get("fileName").getAsString());
        assertEquals("quick access bytes",
                new String(server.content(uploaded.get("id").getAsString()), StandardCharsets.UTF_8));
    }
}
