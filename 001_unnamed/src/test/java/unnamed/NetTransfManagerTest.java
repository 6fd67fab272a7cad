/*
 * Gives the active network the INTERNET capability and turns sync off. It then records a finishing
 * activity as the last screen and calls `showPromptDialog`. The only check is that sync is back on
 * afterwards, which is how the transfers resume when no screen is left to show the prompt.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The transfers' resync after a switch to mobile data that would prompt the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetTransfManagerTest {

    @Test
    public void withNoScreenToPromptOnTransfersResyncAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Adds INTERNET to the active network's capabilities so the network reads as connected.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        GlobalConfig.setSyncEnabled(false);
        // the last screen left is closing, so no screen can show the prompt
        Activity left = Robolectric.buildActivity(Activity.class).setup().get();
        left.finish();
        // `finish()` is called before tracking, so the tracked activity is already finishing when
        // the prompt looks for a screen.
        ActivityCallbacks.trackActivity(left);

        // The size argument is 200 × 1024 × 1024 = 209,715,200 bytes.
        new NetTransfManager().showPromptDialog(2L, 200L * 1024 * 1024);

        assertTrue(GlobalConfig.isSyncEnabled());
    }
}
