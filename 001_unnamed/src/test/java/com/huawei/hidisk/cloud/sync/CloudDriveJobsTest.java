package com.huawei.hidisk.cloud.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.huawei.cloud.client.grs.ServerConfig;
import com.huawei.cloud.localserver.LocalDriveServer;
import com.huawei.hidisk.cloud.view.fragment.FakeAndroidKeyStore;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.strongbox.BoxTestSupport;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hwid.api.HwIdApiProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import start.StartSupport;

import unnamed.CloudDiskSyncManager;
import unnamed.CloudFileInfo;
import unnamed.CloudOperate;
import unnamed.DatabaseUtil;
import unnamed.UploadManager;

@RunWith(RobolectricTestRunner.class)
public class CloudDriveJobsTest {
    private LocalDriveServer server;

    private FileManager fileManager;

    @Before
    public void setUp() throws Exception {
        // A new process: no Cloud list of an earlier test's app (never destroyed) hears the uploads change.
        UploadManager.getInstance().listeners.clear();
        server = startOnWifi();
        fileManager = signIn();
    }

    /** Undoes startSignedInOnWifi's settings: the drive server, its address and the HUAWEI ID account. */
    public static void stopSignedIn(LocalDriveServer server) {
        // The user signs out, and the HUAWEI ID account leaves the phone: a sync that a job still
        // running (a rename, a move) asks for after the test is refused. A sync the test left
        // running (the Cloud tab starts one each time it shows) ends and its thread goes idle while
        // this test's app and drive are there; left to the next test's start, its stopService found
        // no app and the sync's thread died.
        hostSignsOut();
        CloudDiskSyncManager.getInstance().endSync(1);
        Looper sync = CloudDiskSyncManager.getInstance().syncTask.handler.getLooper();
        for (int i = 0; i < 300 && !Shadows.shadowOf(sync).isIdle(); i++) {
            LockSupport.parkNanos(50_000_000L);
        }
        server.stop();
        ServerConfig.setInstance(null);
        // The next test is a new process: its recent tables (the sources allowed to upload) and its
        // quick-access upload's receiver (registered with this test's app) are its own.
        unnamed.RecentDbHelper.instance = null;
        unnamed.QuickAccessUploadManager.getInstance().mBroadcastReceiver = null;
    }

    /** The HUAWEI ID app holds a signed-in account. */
    public static void hostSignsIn() {
        HuaweiIdAuthManager.setSignInAccount(new AuthHuaweiId("test-user", "Test User", "test-access-token"));
    }

    /** The HUAWEI ID app signs out: its account setting is cleared and its account leaves the phone. */
    public static void hostSignsOut() {
        HuaweiIdAuthManager.setSignInAccount(null);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        for (Account account : accounts.getAccountsByType("com.huawei.hwid")) {
            accounts.removeAccountExplicitly(account);
        }
    }

    /** hostSignsOut while the app runs: the HUAWEI ID app then sends its account-removal broadcast. */
    public static void hostSignsOutAndBroadcasts() {
        hostSignsOut();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT"));
    }

    /**
     * What a user and the phone give: the local drive server as the drive (the address setting), a
     * HUAWEI ID account with its host's account provider, the device key store, Wi-Fi and free space.
     */
    public static LocalDriveServer startOnWifi() throws Exception {
        LocalDriveServer server = new LocalDriveServer().start();
        ServerConfig config = new ServerConfig();
        ServerConfig.DriverServer drive = new ServerConfig.DriverServer();
        drive.setBaseUrl(Collections.singletonList(server.url()));
        config.setDriverServer(drive);
        ServerConfig.setInstance(config);
        hostSignsIn();
        StartSupport.installHostProvider(HwIdApiProvider.class, HwIdApiProvider.AUTHORITY, HwIdApiProvider.HOST_PACKAGE);
        FakeAndroidKeyStore.install();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(internet).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        return server;
    }

    /**
     * Starts FileManager, agrees to the privacy statement (Mine > Safe > Agree, then Back) and taps
     * Mine's "Sign in with HUAWEI ID"; returns once the Cloud tab is added.
     */
    public static FileManager signIn() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        FileManager fileManager = Robolectric.buildActivity(FileManager.class, launch).setup().get();
        BoxTestSupport.agreeToPrivacyStatement(fileManager);
        tapSignIn(fileManager);
        return fileManager;
    }

    /** Taps Mine's "Sign in with HUAWEI ID"; returns once the Cloud tab is added. */
    private static void tapSignIn(FileManager fileManager) throws Exception {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) fileManager.findViewById(R.id.content).getParent()).getChildAt(1);
        ((ViewGroup) fileManager.getCurrentFragment().getView()).getChildAt(3).performClick();
        for (int i = 0; i < 300 && tabs.getChildCount() < 4; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(4, tabs.getChildCount());
    }

    /** startOnWifi, then the user signs in. */
    public static LocalDriveServer startSignedInOnWifi() throws Exception {
        LocalDriveServer server = startOnWifi();
        signIn();
        return server;
    }

    @After
    public void tearDown() {
        stopSignedIn(server);
    }

    /** Until the sync ends and its thread is idle: a run ending in code 5 starts one more run there once it has ended. */
    public static void waitForSync() throws InterruptedException {
        Looper sync = CloudDiskSyncManager.getInstance().syncTask.handler.getLooper();
        for (int i = 0; i < 300 && (CloudDiskSyncManager.getInstance().isSyncing() || !Shadows.shadowOf(sync).isIdle()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(!CloudDiskSyncManager.getInstance().isSyncing());
    }

    /** Sync as the cloud disk service runs it: a full listing first, then the change cursor. */
    @Test
    public void syncPicksUpChangesMadeOnTheServer() throws Exception {
        String id = server.addFile(LocalDriveServer.ROOT_ID, "notes.txt", "hello".getBytes(StandardCharsets.UTF_8))
                .get("id").getAsString();
        Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
        waitForSync();
        assertEquals("notes.txt", DatabaseUtil.getInstance().queryFileById(id, true).getFileName());

        server.rename(id, "plans.txt");
        Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 2);
        waitForSync();
        assertEquals("plans.txt", DatabaseUtil.getInstance().queryFileById(id, true).getFileName());
    }

    /**
     * A renamed folder whose parent is not in the list and which the drive no longer has: the parent
     * can't be sent first and the drive's copy can't be fetched, so the folder is skipped.
     */
    @Test
    public void renamedFolderGoneFromTheDriveIsSkipped() throws Exception {
        Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
        waitForSync();
        CloudFileInfo dir = new CloudFileInfo();
        dir.setFileId("gone-folder");
        dir.setFileName("Trips");
        dir.setFileParent("gone-parent");
        dir.setCloudDirectory(true);
        dir.setOpType(2);
        dir.setOpTypeV2(2);
        dir.setDirty(true);
        DatabaseUtil.getInstance().insertCloudFileInfo(dir);
        assertEquals(0, CloudOperate.getInstance().dealRenamedModifiedDirectories(new AtomicBoolean()));
    }

    /** Uploads a new local file into the drive's root as a paste into the cloud disk does; returns the drive's copy. */
    private JsonObject upload(String name, String text) throws Exception {
        return upload(name, text, LocalDriveServer.ROOT_ID);
    }

    private JsonObject upload(String name, String text, String parentId) throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        UploadManager.getInstance().onLogin(false);
        for (int i = 0; i < 100 && !UploadManager.getInstance().isInitCompleted(); i++) {
            Thread.sleep(50);
        }
        assertTrue(UploadManager.getInstance().uploadFiles(new ArrayList<>(Collections.singletonList(local.getPath())),
                parentId, -1, null, "", false, false, false, false));
        JsonObject uploaded = null;
        for (int i = 0; i < 200 && (uploaded == null || !UploadManager.getInstance().getUploadingTransferItems().isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (JsonObject f : server.children(LocalDriveServer.ROOT_ID)) {
                if (text.equals(new String(server.content(f.get("id").getAsString()), StandardCharsets.UTF_8))) {
                    uploaded = f;
                }
            }
        }
        return uploaded;
    }

    /** A name taken on the drive (403/4932) makes the upload rename its file and send it again. */
    @Test
    public void uploadUnderATakenNameIsRenamed() throws Exception {
        server.addFile(LocalDriveServer.ROOT_ID, "notes.txt", "theirs".getBytes(StandardCharsets.UTF_8));
        JsonObject uploaded = upload("notes.txt", "mine");
        assertEquals("notes(1).txt", uploaded.get("fileName").getAsString());
        assertEquals(2, server.children(LocalDriveServer.ROOT_ID).size());
    }

    /**
     * The drive's refusal reaches DriveUploadTask as a CloudException (404/4041: the target folder
     * is gone), which sends the file into the root instead.
     */
    @Test
    public void uploadIntoAFolderGoneFromTheDriveLandsInTheRoot() throws Exception {
        Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
        waitForSync();
        JsonObject uploaded = upload("memo.txt", "memo", "gone-folder");
        assertEquals("memo.txt", uploaded.get("fileName").getAsString());
        assertEquals(LocalDriveServer.ROOT_ID, uploaded.getAsJsonArray("parentFolder").get(0).getAsString());
    }

    /**
     * One drive address for two accounts' drives, set as the app's drive address: each request goes to the drive of its
     * token (without one, to anonymous's).
     */
    private static HttpServer front(Map<String, LocalDriveServer> drives, LocalDriveServer anonymous) throws Exception {
        HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/", ex -> {
            LocalDriveServer drive = drives.getOrDefault(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")), anonymous);
            HttpURLConnection to = (HttpURLConnection) new URL(drive.url() + ex.getRequestURI().toString().substring(1)).openConnection();
            to.setRequestMethod(ex.getRequestMethod());
            ex.getRequestHeaders().forEach((name, values) -> to.setRequestProperty(name, values.get(0)));
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                to.setDoOutput(true);
                to.getOutputStream().write(body);
            }
            byte[] reply = (to.getResponseCode() >= 400 ? to.getErrorStream() : to.getInputStream()).readAllBytes();
            ex.getResponseHeaders().set("Content-Type", to.getContentType());
            ex.getResponseHeaders().set("x-hw-new-start-cursor", to.getHeaderField("x-hw-new-start-cursor"));
            ex.sendResponseHeaders(to.getResponseCode(), reply.length == 0 ? -1 : reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        front.start();
        ServerConfig.getInstance().getDriverServer().setBaseUrl(Collections.singletonList(
                "http://" + front.getAddress().getHostString() + ":" + front.getAddress().getPort() + "/"));
        return front;
    }

    /** The names that the Cloud tab lists once the sync that its showing starts is in. */
    private List<String> cloudTab() throws Exception {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) fileManager.findViewById(R.id.content).getParent()).getChildAt(1);
        tabs.getChildAt(FileManager.TAB_NETDISK).performClick();
        ShadowLooper.idleMainLooper();
        Robolectric.buildService(CloudDiskService.class).create().startCommand(0, 1);
        waitForSync();
        tabs.getChildAt(FileManager.TAB_MINE).performClick();
        tabs.getChildAt(FileManager.TAB_NETDISK).performClick();
        ShadowLooper.idleMainLooper();
        return names((ListView) fileManager.getCurrentFragment().getView());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((CloudFileInfo) list.getAdapter().getItem(i)).getFileName());
        }
        return names;
    }

    /**
     * Once the Cloud tab's sync has ended, the host signs out while the app runs (the app settles: its main thread
     * goes idle), then the host holds the account and Mine's "Sign in with HUAWEI ID" is tapped.
     */
    private void hostSwitchesTo(AuthHuaweiId account) throws Exception {
        waitForSync();
        hostSignsOutAndBroadcasts();
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 50 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        assertTrue(main.isIdle());
        HuaweiIdAuthManager.setSignInAccount(account);
        tapSignIn(fileManager);
    }

    /**
     * Account A signs in and lists its drive; the host signs out and B (another uid, token and drive) signs in: the
     * Cloud tab lists exactly B's files and B's folder opens; the host signs out again, the app still open, and A
     * signs in: exactly A's. Each sign-out settles, the account-removal broadcast sent twice at most.
     */
    @Test
    public void anotherAccountsSignInListsOnlyItsOwnDrive() throws Exception {
        server.addFile(LocalDriveServer.ROOT_ID, "AN-Recipes", null);
        server.addFile(LocalDriveServer.ROOT_ID, "AN-Tax-2026", null);
        server.addFile(LocalDriveServer.ROOT_ID, "AN-menu.txt", "soup".getBytes(StandardCharsets.UTF_8));
        LocalDriveServer other = new LocalDriveServer().start();
        String holiday = other.addFile(LocalDriveServer.ROOT_ID, "BN-Holiday", null).get("id").getAsString();
        other.addFile(holiday, "BN-guitar-tabs.txt", "tabs".getBytes(StandardCharsets.UTF_8));
        other.addFile(LocalDriveServer.ROOT_ID, "BN-shopping.txt", "milk".getBytes(StandardCharsets.UTF_8));
        HttpServer front = front(Map.of("Bearer test-access-token", server, "Bearer b-token", other), server);
        try {
            assertEquals(List.of("AN-Recipes", "AN-Tax-2026", "AN-menu.txt"), cloudTab());
            hostSwitchesTo(new AuthHuaweiId("b-user", "B User", "b-token"));
            assertEquals(List.of("BN-Holiday", "BN-shopping.txt"), cloudTab());
            ListView list = (ListView) fileManager.getCurrentFragment().getView();
            list.performItemClick(list.getChildAt(0), 0, 0);
            ShadowLooper.idleMainLooper();
            assertEquals(List.of("BN-guitar-tabs.txt"), names((ListView) fileManager.getCurrentFragment().getView()));
            fileManager.onBackPressed();
            hostSwitchesTo(new AuthHuaweiId("test-user", "Test User", "test-access-token"));
            assertEquals(List.of("AN-Recipes", "AN-Tax-2026", "AN-menu.txt"), cloudTab());
            assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .filter(sent -> "com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(sent.getAction())).count() <= 4);
        } finally {
            front.stop(0);
            other.stop();
        }
    }

    /**
     * The drive is started again behind its address with its files but not their history (two renames), and another
     * device adds a file: the drive refuses the app's change cursor, and the Cloud tab opened again lists it whole.
     */
    @Test
    public void aDriveStartedAgainIsListedWhole() throws Exception {
        String id = server.addFile(LocalDriveServer.ROOT_ID, "notes.txt", "plan".getBytes(StandardCharsets.UTF_8))
                .get("id").getAsString();
        server.rename(id, "draft.txt");
        server.rename(id, "plans.txt");
        Map<String, LocalDriveServer> drives = new HashMap<>(Map.of("Bearer test-access-token", server));
        HttpServer front = front(drives, server);
        LocalDriveServer again = new LocalDriveServer().start();
        try {
            assertEquals(List.of("plans.txt"), cloudTab());
            waitForSync();
            again.addFile(LocalDriveServer.ROOT_ID, "plans.txt", "plan".getBytes(StandardCharsets.UTF_8));
            drives.put("Bearer test-access-token", again);
            again.addFile(LocalDriveServer.ROOT_ID, "photo.txt", "sea".getBytes(StandardCharsets.UTF_8));
            assertEquals(List.of("photo.txt", "plans.txt"), cloudTab());
        } finally {
            front.stop(0);
            again.stop();
        }
    }
}
