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
 * network" without it.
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
}
