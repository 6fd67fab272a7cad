package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.view.adapter.recent.quickaccess.UploadSettingAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import huawei.widget.HwSwitch;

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
        CloudDriveJobsTest.stopSignedIn(server);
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

    private static void findSwitches(View view, List<HwSwitch> found) {
        if (view instanceof HwSwitch) {
            found.add((HwSwitch) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findSwitches(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The settings list of the upload setting dialog whose texts name the source. */
    public static View sourceSettings(AlertDialog dialog, String name) {
        ViewGroup lists = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0; i < lists.getChildCount(); i++) {
            if (names(lists.getChildAt(i), name)) {
                return lists.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean names(View view, String name) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString().contains(name);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (names(((ViewGroup) view).getChildAt(i), name)) {
                return true;
            }
        }
        return false;
    }

    /** The upload setting lists a source's categories; switching one on queues and starts its check. */
    @Test
    public void theUploadSettingSwitchStartsTheSourcesUploadCheck() throws Exception {
        // A screenshot on the phone's mounted storage: the start's scan makes its folder a quick-access source.
        org.robolectric.shadows.ShadowStorageManager storage = org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class));
        storage.addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary",
                android.os.Environment.getExternalStorageDirectory(), "Phone", android.os.Process.myUserHandle(),
                "mounted").setIsPrimary(true).setIsEmulated(true).build());
        File shot = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/Screenshots/shot.png");
        shot.getParentFile().mkdirs();
        java.nio.file.Files.write(shot.toPath(), "shot".getBytes(StandardCharsets.UTF_8));
        FileManager activity = Robolectric.buildActivity(FileManager.class).setup().get();
        com.huawei.hidisk.view.fragment.recent.RecentMainFragment recent =
                (com.huawei.hidisk.view.fragment.recent.RecentMainFragment) activity.getCurrentFragment();
        for (int i = 0; i < 500 && recent.quickAccessAdapter.getSourceList().stream()
                .noneMatch(source -> "Screenshots".equals(source.getDisplayName())); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        AlertDialog dialog = UploadSettingAdapter.showUploadSetting(activity, source -> { });
        ShadowLooper.idleMainLooper();
        // The screenshots' list: the app's switch and its picture category's.
        View screenshots = sourceSettings(dialog, "Screenshots");
        List<HwSwitch> switches = new ArrayList<>();
        findSwitches(screenshots, switches);
        assertEquals(2, switches.size());

        switches.get(1).performClick();
        assertTrue(switches.get(1).isChecked());
        assertTrue(QuickAccessUploadCheckManager.getInstance().isRunning());
        assertEquals("com.huawei.screenshot", QuickAccessUploadCheckManager.getInstance().getCurrentCheckId());
        // The list is drawn again: the source's own switch is on with its category.
        dialog.getWindow().getDecorView().measure(0, 0);
        dialog.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        switches.clear();
        findSwitches(screenshots, switches);
        assertTrue(switches.get(0).isChecked());
        // The check ends (the media store holds nothing of the source here).
        for (int i = 0; i < 200 && QuickAccessUploadCheckManager.getInstance().isRunning(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(QuickAccessUploadCheckManager.getInstance().isRunning());
    }
}
