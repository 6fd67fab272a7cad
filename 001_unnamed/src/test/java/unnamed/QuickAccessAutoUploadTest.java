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
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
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
import java.util.HashMap;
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

    /** The upload setting lists a source's categories; switching one on queues and starts its check. */
    @Test
    public void theUploadSettingSwitchStartsTheSourcesUploadCheck() throws Exception {
        SourceBean source = new SourceBean();
        source.setPkgName(PKG);
        source.setDisplayName("Gallery");
        source.setIsSupportUpload(true);
        source.setSourceFolder(new ArrayList<>(Collections.singletonList("Pictures/Gallery")));
        HashMap<String, SourceBean> beans = new HashMap<>();
        beans.put(PKG, source);
        RecentSourceCache.setSourceCache(beans);
        RecentSourceListBean config = new RecentSourceListBean();
        config.setUploadCategory(RecentFileUtil.parseUploadCategoryPaths("[{\"id\":\"application\"},{\"id\":\"picture\"}]"));
        RecentSourceCache.getSourceMap().put(PKG, config);

        FileManager activity = Robolectric.buildActivity(FileManager.class).setup().get();
        AlertDialog dialog = UploadSettingAdapter.showUploadSetting(activity);
        ShadowLooper.idleMainLooper();
        List<HwSwitch> switches = new ArrayList<>();
        findSwitches(dialog.getWindow().getDecorView(), switches);
        assertEquals(2, switches.size());

        switches.get(1).performClick();
        assertTrue(switches.get(1).isChecked());
        assertTrue(QuickAccessUploadCheckManager.getInstance().isRunning());
        assertEquals(PKG, QuickAccessUploadCheckManager.getInstance().getCurrentCheckId());
        // The list is drawn again: the source's own switch is on with its category.
        dialog.getWindow().getDecorView().measure(0, 0);
        dialog.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        switches.clear();
        findSwitches(dialog.getWindow().getDecorView(), switches);
        assertTrue(switches.get(0).isChecked());
    }
}
