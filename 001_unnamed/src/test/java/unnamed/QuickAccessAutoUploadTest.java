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
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Quick-access auto upload: held back while the battery is low, resumed by NetworkBatteryReceiver
 * when the battery broadcast reports a good level, and then sent through UploadManager ->
 * DriveUploadTask to the local drive server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessAutoUploadTest {
    private static final String PKG = "com.example.gallery";
    private LocalDriveServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudDriveJobsTest.startSignedInOnWifi();

        // The cloud disk router (CloudDiskRouterImpl) is not in this build: a stand-in that hands
        // the group's files to UploadManager, as the router's upload does.
        CloudDiskService2 router = (CloudDiskService2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CloudDiskService2.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "checkLogStatus":
                            return true;
                        case "upload":
                            ArrayList<String> paths = new ArrayList<>();
                            for (Entry entry : ((ItemGroup) args[0]).getEntries()) {
                                paths.add(entry.getLocalPath());
                            }
                            UploadManager.getInstance().uploadFiles(paths, LocalDriveServer.ROOT_ID, -1, null, "",
                                    false, false, false, false);
                            return null;
                        default:
                            Class<?> type = method.getReturnType();
                            if (type == boolean.class) {
                                return false;
                            }
                            if (type == int.class) {
                                return 0;
                            }
                            if (type == long.class) {
                                return 0L;
                            }
                            return null;
                    }
                });
        ServiceLocator.getInstance().register(CloudDiskService2.class, router);
        UploadManager.getInstance().onLogin(false);
        for (int i = 0; i < 100 && !UploadManager.getInstance().isInitCompleted(); i++) {
            Thread.sleep(50);
        }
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

        // The battery recovers: the registered NetworkBatteryReceiver resumes the source's upload.
        batteryBroadcast(80);
        assertTrue(manager.isUploadRunning());
        JsonObject uploaded = null;
        for (int i = 0; i < 200 && (uploaded == null || !UploadManager.getInstance().getUploadingTransferItems().isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (JsonObject f : server.children(LocalDriveServer.ROOT_ID)) {
                uploaded = f;
            }
        }
        assertNotNull(uploaded);
        assertEquals("holiday.jpg", uploaded.get("fileName").getAsString());
        assertEquals("quick access bytes",
                new String(server.content(uploaded.get("id").getAsString()), StandardCharsets.UTF_8));
    }
}
