/*
 * These tests use the signed-in, Wi-Fi setup of CloudDriveJobsTest and the local drive server it
 * returns. search runs a QueryTask synchronously and pulls its first result list out of the
 * handler message. One test builds unsynced folder rows directly in the database and searches
 * inside them. The other test syncs a drive file through CloudDiskService, downloads it through
 * the registered cloud disk service, and checks that the same search switches the file from not
 * downloaded to downloaded.
 */
package com.huawei.hidisk.cloud.router.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.sync.CloudDiskService;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;
import com.huawei.hidisk.common.model.been.CommonFileBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.BoxItemList;
import unnamed.CloudDiskService2;
import unnamed.CloudFileInfo;
import unnamed.CloudSearchUtil;
import unnamed.DatabaseUtil;
import unnamed.DownloadManager;
import unnamed.ModuleManager;
import unnamed.QueryTask;
import unnamed.ServiceLocator;

/**
 * The cloud disk service as the start registers it, used by the app's cloud search: the search
 * (QueryTask -> CloudSearchUtil) finds the synced drive file and shows it as downloaded once the
 * service's download has put it in the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSearchServiceTest {
    /**
     * Set in setUp and passed back to stopSignedIn in tearDown, which signs out and stops it.
     */
    private LocalDriveServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudDriveJobsTest.startSignedInOnWifi();
    }

    @After
    public void tearDown() {
        CloudDriveJobsTest.stopSignedIn(server);
    }

    /**
     * runTask runs on the test thread. The handler is bound to the main looper, so replies arrive
     * only when that looper is idled.
     */
    private static ArrayList<CommonFileBean> search(String query) throws Exception {
        ArrayList<Message> results = new ArrayList<>();
        new QueryTask(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with Message.obtain because the looper recycles a message once
                // handleMessage returns.
                results.add(Message.obtain(msg));
            }
        }, query, null, 0, true, null).runTask();
        ShadowLooper.idleMainLooper();
        // Reads the "List" array from the first reply and returns its first box list. This assumes
        // at least one reply was posted.
        ArrayList<BoxItemList<CommonFileBean>> lists = results.get(0).getData().getParcelableArrayList("List");
        return lists.get(0);
    }

    /** Adds a row not yet on the drive (no drive ids), under the row of local id parentId; returns its local id. */
    private static int addLocalRow(String name, boolean folder, int parentId) {
        CloudFileInfo row = new CloudFileInfo();
        row.setFileName(name);
        row.setCloudDirectory(folder);
        row.setFileParentLocalId(parentId);
        // insertCloudFileInfo returns a content Uri, and parseId reads the new row's id from its
        // last segment.
        return (int) ContentUris.parseId(DatabaseUtil.getInstance().insertCloudFileInfo(row));
    }

    /** A search in a folder not yet on the drive covers each of its new folders. */
    @Test
    public void folderSearchCoversEveryNewSubfolder() {
        // Builds the tree Trips/A/report-a.txt and Trips/B/report-b.txt, with Trips at parent 0.
        // The search inside Trips must reach both subfolders.
        int folder = addLocalRow("Trips", true, 0);
        addLocalRow("report-a.txt", false, addLocalRow("A", true, folder));
        addLocalRow("report-b.txt", false, addLocalRow("B", true, folder));
        ArrayList<String> names = new ArrayList<>();
        for (CloudFileInfo found : CloudSearchUtil.createInstance().searchCloudItems(null, folder, false, "report")) {
            names.add(found.getFileName());
        }
        // Sorted because the search order is not part of what is checked.
        Collections.sort(names);
        assertEquals(Arrays.asList("report-a.txt", "report-b.txt"), names);
    }

    @Test
    public void cloudSearchShowsAFileTheServiceDownloaded() throws Exception {
        CloudDiskService2 service = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        // Both locators must hand out the same router instance.
        assertTrue(service instanceof CloudDiskRouterImpl);
        assertSame(service, ModuleManager.getInstance().getService(CloudDiskService2.class));

        String id = server.addFile(LocalDriveServer.ROOT_ID, "report.txt", "quarterly".getBytes(StandardCharsets.UTF_8))
                .get("id").getAsString();
        // Starts the service with flags 0 and start id 1. waitForSync then blocks until that sync
        // has ended and its thread is idle.
        Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
        CloudDriveJobsTest.waitForSync();
        ArrayList<CommonFileBean> found = search("report");
        assertEquals(1, found.size());
        assertEquals("report.txt", found.get(0).getFileName());
        // Synced but not yet fetched, so the search reports it as not downloaded.
        assertFalse(found.get(0).isDownloaded());

        // Waits up to 100 rounds of 50 ms, about 5 seconds, for DownloadManager to finish its init
        // before a download is asked for.
        for (int i = 0; i < 100 && !DownloadManager.getInstance().initDataFlag; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        CloudFileInfo row = DatabaseUtil.getInstance().queryFileById(id, true);
        // The row comes from the synced database, so it carries the drive id that the download
        // needs.
        service.downloadFiles(service.getUiHandler(), new ArrayList<>(Collections.singletonList(row)), "", 3,
                RuntimeEnvironment.getApplication());
        // Polls up to 200 rounds, about 10 seconds, until the row has a cache path and no download
        // task is still running.
        for (int i = 0; i < 200 && (TextUtils.isEmpty(DatabaseUtil.getInstance().queryFileById(id, true).getCachePath())
                || !DownloadManager.getInstance().getRunningTasks().isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        found = search("report");
        assertEquals(1, found.size());
        assertTrue(found.get(0).isDownloaded());
    }
}
