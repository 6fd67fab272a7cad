package com.huawei.hidisk.cloud.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.cloud.client.grs.ServerConfig;
import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CloudFileInfo;
import unnamed.PrefsUtil;
import unnamed.ReceiveShortLinkHandler;
import unnamed.SaveFileCloudManager;
import unnamed.SaveFileItem;
import unnamed.ShareLinkUtil;
import unnamed.ShareOperateUtil;
import unnamed.SpUtil;

/** Share links against the local drive server: create one, open it, save it; an expired one. */
@RunWith(RobolectricTestRunner.class)
public class LinkShareJobsTest {
    private LocalDriveServer server;

    /** Records what the share tasks post, as the share screens' handlers get it. */
    private final List<Message> posted = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            posted.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LocalDriveServer().start();
        ServerConfig config = new ServerConfig();
        ServerConfig.DriverServer drive = new ServerConfig.DriverServer();
        drive.setBaseUrl(Collections.singletonList(server.url()));
        config.setDriverServer(drive);
        ServerConfig.setInstance(config);
        DriveExpandBuilderManager.getInstance().clearCacheDriveExpand();
        SpUtil.setExtServiceEnable(true);
        PrefsUtil.getSharedPreferences(RuntimeEnvironment.getApplication(), "account_info").edit()
                .putBoolean("is_login", true).putString("user_id", "test-user")
                .putBoolean("is_encrypter", true).commit();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    @After
    public void tearDown() {
        server.stop();
        ServerConfig.setInstance(null);
    }

    private Message await(int what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (Message m : posted) {
                if (m.what == what) {
                    return m;
                }
            }
            Thread.sleep(25);
        }
        StringBuilder got = new StringBuilder();
        for (Message m : posted) {
            got.append(' ').append(m.what).append('=').append(m.obj);
        }
        throw new AssertionError("no message " + what + ", got" + got);
    }

    /** The share page's selection of one cloud file, turned into a link by CreateShareLinkTask. */
    private Share createLink(String fileId, int days) throws InterruptedException {
        CloudFileInfo file = new CloudFileInfo();
        file.setFileId(fileId);
        file.setFileName("photo.txt");
        List<CommonFileBean> selected = new ArrayList<>();
        selected.add(file);
        ShareLinkUtil.getInstance().setSelectedFiles(selected);
        Share request = ShareLinkUtil.getInstance().createShare(days, "photo.txt", "1234");
        ShareOperateUtil.newCreateShareLinkTask(request, handler);
        return (Share) await(9).obj;
    }

    @Test
    public void linkIsCreatedOpenedAndSavedIntoAnotherFolder() throws Exception {
        String fileId = server.addFile(LocalDriveServer.ROOT_ID, "photo.txt",
                "shared bytes".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        String folderId = server.addFile(LocalDriveServer.ROOT_ID, "Saved", null).get("id").getAsString();

        Share created = createLink(fileId, 7);
        assertTrue(created.getLink().endsWith(created.getId()));

        // The receiver opens the link with its code and lists the share's files.
        Share opened = new Share();
        opened.setId(created.getId());
        opened.setShareCode("1234");
        ShareOperateUtil.newQueryLinkTask(opened, handler);
        Share received = (Share) await(20220122).obj;
        assertEquals(Integer.valueOf(1), received.getShareStatus());
        ShareOperateUtil.newQueryShareFilesTask(received, null, handler, false);
        @SuppressWarnings("unchecked")
        List<CloudFileInfo> files = (List<CloudFileInfo>) await(20226665).obj;
        assertEquals(fileId, files.get(0).getFileId());

        // Save into the folder "Saved": a share-copy cloud task that the save-file queue sends.
        CloudFileInfo target = new CloudFileInfo();
        target.setFileId(folderId);
        target.setFileName("Saved");
        SaveFileItem item = SaveFileCloudManager.getInstance().shareSaveFile(new ArrayList<>(files), target,
                received.getId(), received.getShareCode());
        SaveFileCloudManager.getInstance().createSaveFileTask(item);
        for (int i = 0; i < 200 && server.children(folderId).isEmpty(); i++) {
            Thread.sleep(25);
        }
        JsonObject copy = server.children(folderId).get(0);
        assertEquals("photo.txt", copy.get("fileName").getAsString());
        assertEquals("shared bytes", new String(server.content(copy.get("id").getAsString()), StandardCharsets.UTF_8));
    }

    /** Saving into a folder the drive no longer has fails for good: fail code 5003, not retried. */
    @Test
    public void saveIntoAMissingFolderFailsWithoutRetry() throws Exception {
        String fileId = server.addFile(LocalDriveServer.ROOT_ID, "photo.txt",
                "shared bytes".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        Share created = createLink(fileId, 7);
        CloudFileInfo file = new CloudFileInfo();
        file.setFileId(fileId);
        file.setFileName("photo.txt");
        CloudFileInfo gone = new CloudFileInfo();
        gone.setFileId("gone");
        gone.setFileName("Gone");
        SaveFileItem item = SaveFileCloudManager.getInstance().shareSaveFile(
                new ArrayList<>(Collections.singletonList(file)), gone, created.getId(), "1234");
        SaveFileCloudManager.getInstance().createSaveFileTask(item);
        for (int i = 0; i < 200 && item.getFailCode() == null; i++) {
            Thread.sleep(25);
        }
        assertEquals("5003", item.getFailCode());
        assertTrue(server.children(LocalDriveServer.ROOT_ID).size() == 1);
    }

    /** A copied link opens without its code (to ask for it); its files answer only to the right code. */
    @Test
    public void filesOfALinkNeedItsCode() throws Exception {
        String fileId = server.addFile(LocalDriveServer.ROOT_ID, "photo.txt",
                "shared bytes".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        Share created = createLink(fileId, 7);

        Share opened = new Share();
        opened.setId(created.getId());
        opened.setShareCode("0000");
        opened.setSkipShareCode(true);
        ShareOperateUtil.newQueryLinkTask(opened, handler);
        Share received = (Share) await(20220122).obj;
        assertEquals("0000", received.getShareCode());
        ShareOperateUtil.newQueryShareFilesTask(received, null, handler, false);
        await(20226663);
        assertTrue(posted.stream().noneMatch(m -> m.what == 20226665));
    }

    @Test
    public void expiredLinkOpensTheErrorScreen() throws Exception {
        String fileId = server.addFile(LocalDriveServer.ROOT_ID, "photo.txt",
                "shared bytes".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        Share created = createLink(fileId, 1);
        server.advanceClock(2L * 24 * 3600 * 1000);

        HiDiskBaseActivity activity = Robolectric.buildActivity(HiDiskBaseActivity.class).create().get();
        Share opened = new Share();
        opened.setId(created.getId());
        opened.setShareCode("1234");
        ShareOperateUtil.newQueryLinkTask(opened, new ReceiveShortLinkHandler(activity));
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertNotNull(next);
        assertEquals(LinkShareErrorActivity.class.getName(), next.getComponent().getClassName());
        LinkShareErrorActivity screen = Robolectric.buildActivity(LinkShareErrorActivity.class, next).setup().get();
        TextView tip = screen.findViewById(com.huawei.hidisk.cloud.R.id.tip_text);
        assertEquals(screen.getString(R.string.share_link_invalid_exception_tip), tip.getText().toString());
    }
}
