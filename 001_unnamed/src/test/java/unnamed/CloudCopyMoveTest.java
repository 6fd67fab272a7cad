package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.ConditionVariable;

import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.sync.CloudDiskService;
import com.huawei.hidisk.cloud.sync.CloudDriveJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Copy of a drive file into a local folder, through the thread a paste of cloud entries runs
 * against the local drive server: FileCopyThread downloads into the folder through
 * PasteTaskThread. (Copy and move into a drive folder: CloudTabJobsTest, from the cloud tab.)
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCopyMoveTest {
    private static final byte[] NOTES = "meeting notes".getBytes(StandardCharsets.UTF_8);

    private LocalDriveServer server;

    private String fileId;

    private String folderId;

    @Before
    public void setUp() throws Exception {
        server = CloudDriveJobsTest.startSignedInOnWifi();
        fileId = server.addFile(LocalDriveServer.ROOT_ID, "notes.txt", NOTES).get("id").getAsString();
        folderId = server.addFile(LocalDriveServer.ROOT_ID, "Work", null).get("id").getAsString();
        Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
        CloudDriveJobsTest.waitForSync();
        // The folder as browsing the cloud disk leaves it: listed under its path.
        CloudFileInfo folder = DatabaseUtil.getInstance().queryFileById(folderId, true);
        folder.setFilePath("/Netdisk/Work");
        HashMap<String, CloudFileInfo> listed = HiDiskCommonUtil.getCloudFileCache();
        listed.put("/Netdisk/Work", folder);
        HiDiskCommonUtil.updateCloudFileCache(listed);
    }

    @After
    public void tearDown() {
        CloudDriveJobsTest.stopSignedIn(server);
    }

    private ArrayList<CloudFileInfo> picked() {
        return new ArrayList<>(Collections.singletonList(DatabaseUtil.getInstance().queryFileById(fileId, true)));
    }

    private static PasteHandler2 handler(int operation) {
        return new PasteHandler2(null, PasteManager.getInstance().getCloudOption(), false, new File("/Netdisk/Work"),
                new ConditionVariable(), null, operation);
    }

    private static void runToEnd(Thread thread) throws InterruptedException {
        thread.start();
        for (int i = 0; i < 300 && thread.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            thread.join(50);
        }
        assertFalse(thread.isAlive());
    }

    @Test
    public void copyIntoALocalFolderDownloadsTheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dest = new File(FileListPasteThreadTest.storage(), "Documents");
        dest.mkdirs();
        // Earlier tests' drives reuse this file's id: the session's finished downloads are cleared.
        DownloadManager.getInstance().clearFinished(false);
        runToEnd(new FileCopyThread(handler(1), null, context, picked(), dest.getPath(),
                PasteManager.getInstance().getCloudOption(), new ConditionVariable(), 0, true));

        assertArrayEquals(NOTES, Files.readAllBytes(new File(dest, "notes.txt").toPath()));
    }
}
