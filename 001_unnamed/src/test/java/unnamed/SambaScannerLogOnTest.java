package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logging on to a samba server that the scan found, through jcifs on loopback where no SMB server
 * answers: the failure comes back as the scanner's error code, "no server" on Wi-Fi and "bad
 * network" without it. From FileManager, Browse's storage entry shows the storage root list, whose
 * Network neighborhood row lists the servers known, or none.
 */
@RunWith(RobolectricTestRunner.class)
public class SambaScannerLogOnTest {

    private static void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    private static int logOnError(FileInfo3 server) throws Exception {
        try {
            SambaScanner.getInstance().logOn(server);
            fail("logOn to a port without a server succeeded");
            return 0;
        } catch (SambaException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void logOnWithoutServerReportsTheScannerErrorCode() throws Exception {
        FileInfo3 server = new FileInfo3("nas", FileInfo3.ItemType.DEVICE, null, "nas");
        server.setIp("127.0.0.1");
        server.setUserName("anna");
        server.setPassword("secret");

        setWifi(true);
        assertEquals(-8, logOnError(server));
        setWifi(false);
        assertEquals(-1, logOnError(server));
    }

    /** Browse -> Phone storage shows the storage root list; its Network neighborhood row lists the servers. */
    private static java.util.List<String> openNetworkNeighborhood() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        com.huawei.hidisk.filemanager.FileManager fileManager = org.robolectric.Robolectric.buildActivity(
            com.huawei.hidisk.filemanager.FileManager.class).setup().get();
        fileManager.onBottomNavItemSelected(null, com.huawei.hidisk.filemanager.FileManager.TAB_BROWSE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fileManager.getCurrentFragment().getView().findViewById(com.huawei.hidisk.filemanager.R.id.category_storage)
            .performClick();
        com.huawei.hidisk.view.activity.category.StorageActivity storage = org.robolectric.Robolectric.buildActivity(
            com.huawei.hidisk.view.activity.category.StorageActivity.class,
            shadowOf(fileManager).getNextStartedActivity()).setup().get();
        com.huawei.hidisk.view.fragment.base.FileBrowserFragment list = storage.getBrowserFragment();
        java.util.List<String> roots = rows(list);
        org.junit.Assert.assertEquals("Network neighborhood", roots.get(roots.size() - 1));
        ((android.widget.ListView) list.getView().findViewById(com.huawei.hidisk.filemanager.R.id.file_list))
            .performItemClick(null, roots.size() - 1, 0);
        java.util.List<String> servers = rows(list);
        org.junit.Assert.assertEquals(servers.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE,
            list.getView().findViewById(com.huawei.hidisk.filemanager.R.id.file_list_empty).getVisibility());
        return servers;
    }

    private static java.util.List<String> rows(com.huawei.hidisk.view.fragment.base.FileBrowserFragment list)
            throws InterruptedException {
        for (int i = 0; i < 100 && (list.isLoading() || list.fileListAdapter.getCount() == 0); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.fileListAdapter.getCount(); i++) {
            names.add(((FileInfo2) list.fileListAdapter.getItem(i)).getFileName());
        }
        return names;
    }

    @Test
    public void networkNeighborhoodListsTheKnownServersOrNone() throws Exception {
        setWifi(false);
        org.junit.Assert.assertEquals(java.util.Collections.emptyList(), openNetworkNeighborhood());

        FileInfo3 server = new FileInfo3("nas", FileInfo3.ItemType.DEVICE, null, "nas");
        server.setDisplayName("nas");
        server.setIp("127.0.0.1");
        SambaFileManager.getInstance().addServer(server);
        org.junit.Assert.assertEquals(java.util.Collections.singletonList("nas"), openNetworkNeighborhood());
    }
}
