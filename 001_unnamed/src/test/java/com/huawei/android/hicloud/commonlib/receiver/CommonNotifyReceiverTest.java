/*
 * Sends the COMMON_NOTIFY broadcast into a Robolectric app and checks where each request id ends
 * up. setUp sets the app context and gives the active network the internet capability. It then
 * starts a local server and maps the "basicConfig" key of the service lookup to that server's URL,
 * so the config requests the receiver makes get canned replies. tearDown clears the mapping and
 * then stops the server. The upgrade case polls for the started screen. The other case runs under
 * MainApplication, whose start registers the callback that logs.
 */
package com.huawei.android.hicloud.commonlib.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import com.huawei.android.hicloud.ui.ForcedUpgradeActivity;
import com.huawei.hidisk.MainApplication;
import com.huawei.hicloud.localserver.LocalServiceServer;
import com.huawei.hms.framework.network.grs.GrsApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppContext2;
import unnamed.ServiceHttpClient;

/**
 * A forced-upgrade push (COMMON_NOTIFY, request 1001) brings up the upgrade screen; any other request
 * reaches the callback that the app registers at its start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonNotifyReceiverTest {
    /**
     * A fresh local HTTP server for each test; it answers the paths that each test sets up.
     */
    private LocalServiceServer server;

    @Before
    public void setUp() throws Exception {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Code that checks connectivity sees the active network as online only once this
        // capability is added.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        server = new LocalServiceServer().start();
        // Each lookup of basicConfig for this service now resolves to the local server.
        GrsApi.setUrl(ServiceHttpClient.GRS_SERVICE, "basicConfig", server.url());
    }

    @After
    public void tearDown() {
        // Cleared before the stop, so a later test cannot resolve to a server that is no longer
        // running.
        GrsApi.setUrl(ServiceHttpClient.GRS_SERVICE, "basicConfig", null);
        server.stop();
    }

    @Test
    public void forcedUpgradeRequestShowsUpgradeScreen() throws Exception {
        // Module config with forcedUpdate 1 and upgradeType 2.
        server.answer("/config/v3/module", "{\"forcedUpdate\":1,\"upgradeType\":2,\"keyParamHeader\":true}");
        // One notification: action 1, type 2, for versions 150000000 to 150000399.
        server.answer("/config/v1/notice", "{\"notifications\":[{\"upgradeAction\":1,\"upgradeType\":2,"
                + "\"version\":{\"low\":\"150000000\",\"high\":\"150000399\"}}]}");
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("com.huawei.hidisk.action.COMMON_NOTIFY")
                .setPackage(app.getPackageName()).putExtra("requestId", 1001));

        // Each round drains the main looper and takes the next started activity, then sleeps 50 ms
        // if there is none; 200 rounds give about 10 seconds before giving up.
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("no screen was started", started);
        // Only the target class is compared, not the intent's extras.
        assertEquals(ForcedUpgradeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @Config(application = MainApplication.class)
    public void otherRequestReachesTheAppsCallback() {
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("com.huawei.hidisk.action.COMMON_NOTIFY")
                .setPackage(app.getPackageName()).putExtra("requestId", 7));
        // Draining the main looper delivers the broadcast to the receiver and lets the callback
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        // Needs the exact message with id 7 under the tag Files_NotifyCallback; on failure, the
        // message lists every log line of that tag.
        assertTrue("the app's callback got no notify: " + ShadowLog.getLogsForTag("Files_NotifyCallback"),
                ShadowLog.getLogsForTag("Files_NotifyCallback").stream()
                        .anyMatch(log -> log.msg.equals("handleNotify requestId: 7")));
    }
}
