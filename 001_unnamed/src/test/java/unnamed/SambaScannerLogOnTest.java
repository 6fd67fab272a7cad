/*
 * Walks the real FileManager UI under Robolectric from the Browse tab into the storage root list
 * and then the Network neighborhood list, reading rows, title and empty view from the
 * StorageActivity's browser fragment. Background loads are awaited by loops that alternately
 * advance the main looper and sleep briefly. Servers go into the shared SambaFileManager
 * singleton, and the mount answer is swapped through HwMountManagerEx's static hook, so the share
 * test restores both. That test checks the mount options sent, that a mounted share isn't mounted
 * twice, and that a file opens through a local cache copy.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.huawei.android.os.HwMountManagerEx;
import com.huawei.hidisk.common.view.activity.open.CustomOpenTypeActivity;

import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.category.StorageActivity;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The network neighbourhood from FileManager: Browse's storage entry shows the storage root list,
 * whose Network neighborhood row lists the servers known, or none; a tapped server logs on through
 * SambaScanner (jcifs on loopback, where no SMB server answers) and the failure is shown, "bad
 * network" without Wi-Fi and the scanner's "no server" on Wi-Fi; back returns to the storage root list.
 * A tapped share mounts through the device's mount service (CifsMounter) and its mount folder is listed;
 * a failed mount is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SambaScannerLogOnTest {
    /**
     * Set by openNetworkNeighborhood; the helpers below read through it and list, so they need
     * that call first.
     */
    private StorageActivity storage;

    private FileBrowserFragment list;

    /**
     * Registers a Wi-Fi NetworkInfo, connected or disconnected, with the shadow
     * ConnectivityManager; this state is what separates the two log-on failure toasts.
     */
    private static void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    /**
     * Browse -> Phone storage shows the storage root list; its Network neighborhood row lists the servers.
     * Each list is titled with the words of the row that opened it.
     */
    private List<String> openNetworkNeighborhood() throws Exception {
        // Makes startActivity fail for activities the manifest doesn't declare, so a wrong target
        // surfaces as an error.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        FileManager fileManager = Robolectric.buildActivity(FileManager.class).setup().get();
        // Idling lets the Browse fragment attach, so its view and storage entry exist before the
        // click.
        fileManager.onBottomNavItemSelected(null, FileManager.TAB_BROWSE);
        shadowOf(Looper.getMainLooper()).idle();
        fileManager.getCurrentFragment().getView().findViewById(R.id.category_storage).performClick();
        // Robolectric only records started intents, so the one FileManager sent is used to build
        // and set up StorageActivity by hand.
        storage = Robolectric.buildActivity(StorageActivity.class, shadowOf(fileManager).getNextStartedActivity())
            .setup().get();
        list = storage.getBrowserFragment();
        List<String> roots = rows();
        assertEquals("Network neighborhood", roots.get(roots.size() - 1));
        assertEquals("Phone storage", title());
        tap(roots.size() - 1);
        List<String> servers = rows();
        assertEquals("Network neighborhood", title());
        // The empty view must be visible exactly when the server list has no rows.
        assertEquals(servers.isEmpty() ? View.VISIBLE : View.GONE,
            list.getView().findViewById(R.id.file_list_empty).getVisibility());
        return servers;
    }

    private String title() {
        return ((android.widget.TextView) list.getView().findViewById(R.id.file_list_title)).getText().toString();
    }

    private void tap(int row) {
        ((android.widget.ListView) list.getView().findViewById(R.id.file_list)).performItemClick(null, row, 0);
    }

    private List<String> rows() throws InterruptedException {
        // Each round advances looper time by 50 ms and sleeps 10 ms of real time so loader threads
        // can post back. It stops once loading is done and rows exist, or after 100 rounds, so an
        // empty list always runs all 100.
        for (int i = 0; i < 100 && (list.isLoading() || list.fileListAdapter.getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.fileListAdapter.getCount(); i++) {
            // Rows are cast to FileInfo2, so a row of any other type fails here.
            names.add(((FileInfo2) list.fileListAdapter.getItem(i)).getFileName());
        }
        return names;
    }

    /** Taps the first server row and waits for the log-on's toast. */
    private String logOnToast() throws InterruptedException {
        // Resetting first makes the count below see only this tap's toast, not one from an earlier
        // log-on.
        ShadowToast.reset();
        tap(0);
        // Up to 300 rounds of the same advance-and-sleep, three times the limit in rows().
        for (int i = 0; i < 300 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void networkNeighborhoodListsTheKnownServersOrNone() throws Exception {
        setWifi(false);
        assertEquals(Collections.emptyList(), openNetworkNeighborhood());

        FileInfo3 server = new FileInfo3("nas", FileInfo3.ItemType.DEVICE, null, "nas");
        server.setDisplayName("nas");
        server.setIp("127.0.0.1");
        server.setUserName("anna");
        server.setPassword("secret");
        // The server goes into the process-wide singleton, so every later opening lists it.
        SambaFileManager.getInstance().addServer(server);
        assertEquals(Collections.singletonList("nas"), openNetworkNeighborhood());

        assertEquals("Network disconnected. Connect to a network and try again.", logOnToast());
        setWifi(true);
        // Same server, now on Wi-Fi: the failure changes from the network message to the
        // scanner's.
        assertEquals("Network anomaly", logOnToast());

        storage.onBackPressed();
        // Back from the server list lands on the storage root list again. The second rows() call
        // returns at once because the adapter is already filled.
        assertEquals("Network neighborhood", rows().get(rows().size() - 1));
        tap(0);
        rows();
        // Back from the first root's list also returns to the root list, which still ends with
        // Network neighborhood.
        storage.onBackPressed();
        assertEquals("Network neighborhood", rows().get(rows().size() - 1));
    }

    /** Taps the share among the share rows and waits for its folder's rows. */
    private List<String> openShare(ArrayList<FileInfo2> shares) throws InterruptedException {
        // Puts the share rows straight into the adapter before the tap, in place of a log-on
        // listing.
        list.setFileInfoList(shares);
        tap(0);
        // rows() returns as soon as any rows exist, so this loop keeps waiting until the share's
        // file appears.
        for (int i = 0; i < 300 && !rows().contains("notes.txt"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return rows();
    }

    /**
     * The share rows stand in the list as the server's log-on lists them (no SMB server answers on this
     * machine); the mount service's double answers with a folder under the samba root holding a file.
     */
    @Test
    public void tappedShareMountsAndItsFileOpens() throws Exception {
        // Clears file provider roots a previous test may have left cached, before the open below.
        com.huawei.hidisk.view.fragment.base.LocalFileJobsTest.forgetFileProviderRoots();
        File mount = new File(SambaStorage.getSambaRootPath(), "nas_docs");
        mount.mkdirs();
        Files.write(new File(mount, "notes.txt").toPath(), "minutes".getBytes(StandardCharsets.UTF_8));
        // Saved so the finally block can put the hook back for other tests.
        java.util.function.Function<String, String> answer = HwMountManagerEx.answer;
        FileInfo3 server = new FileInfo3("nas", FileInfo3.ItemType.DEVICE, null, "nas");
        server.setIp("127.0.0.1");
        server.setUserName("anna");
        server.setPassword("secret");
        // The share is a child of the server, whose IP and login feed the mount options checked
        // below.
        FileInfo3 share = new FileInfo3("docs", FileInfo3.ItemType.SHARE_FOLDER, server, "127.0.0.1");
        server.getChildren().add(share);
        SambaFileManager.getInstance().addServer(server);
        try {
            assertEquals(Collections.singletonList("nas"), openNetworkNeighborhood());
            ArrayList<FileInfo2> shares = new ArrayList<>();
            shares.add((FileInfo2) FileBeanConverter.createBean(share.getPath(), "docs"));
            list.setFileInfoList(shares);
            // A throwing mount answer makes the share tap fail with the same toast a failed server
            // log-on gives.
            HwMountManagerEx.answer = options -> {
                throw new IllegalStateException("mount timedout");
            };
            assertEquals("Network anomaly", logOnToast());
            HwMountManagerEx.answer = options -> mount.getPath();
            assertEquals(Collections.singletonList("notes.txt"), openShare(shares));
            // OPTIONS records each options string passed to the mount call. The latest must begin
            // with the IP, a UNC path of IP and share name, then the login.
            assertTrue(HwMountManagerEx.OPTIONS.get(HwMountManagerEx.OPTIONS.size() - 1)
                .startsWith("ip=127.0.0.1,unc=\\\\127.0.0.1\\docs,username=anna,password=secret"));
            // A second open of the same share adds no mount call, so the existing mount is reused.
            int mounts = HwMountManagerEx.OPTIONS.size();
            assertEquals(Collections.singletonList("notes.txt"), openShare(shares));
            assertEquals(mounts, HwMountManagerEx.OPTIONS.size());

            // Taps notes.txt, now the first row, and polls for the activity the open starts.
            tap(0);
            android.content.Intent opened = null;
            for (int i = 0; i < 100 && opened == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
                opened = shadowOf(storage).getNextStartedActivity();
            }
            assertEquals(CustomOpenTypeActivity.class.getName(), opened.getComponent().getClassName());
            // The file opens from a copy whose path is the cache folder plus the full mount path,
            // and that copy holds the original bytes.
            assertTrue(opened.getData().getPath().endsWith("/samba_cache" + mount.getPath() + "/notes.txt"));
            assertEquals("minutes", new String(Files.readAllBytes(new File(SambaStorage.getCacheFolder() + mount.getPath(),
                "notes.txt").toPath()), StandardCharsets.UTF_8));
        } finally {
            HwMountManagerEx.answer = answer;
            // Removes the server from the singleton's map so later tests don't list it.
            SambaFileManager.getInstance().serversById.remove(server.getId());
        }
    }
}
