/*
 * Registers the framework's network and screen receivers on the application context, sends system
 * broadcasts through Robolectric, and checks what subscribers hear. Network notices come from
 * NetworkStateReceiver's executor, so those tests drain it before asserting. Screen notices arrive
 * on other threads, so that test polls until the expected count is reached. The network tests
 * expect subscribers to be told only when the active network becomes connected.
 */
package com.huawei.hms.fwkcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The framework's broadcast receivers, registered as the framework does and fed system broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiversTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setNetwork changes the active network on this manager's shadow.
     */
    private final ConnectivityManager connectivity =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void subscribersHearWhenTheNetworkComesUpButNotWhenItStaysUp() throws Exception {
        setNetwork(NetworkInfo.State.DISCONNECTED);
        // CopyOnWriteArrayList because subscribers add entries from executor threads while the
        // test thread reads the list.
        List<NetworkInfo> heard = new CopyOnWriteArrayList<>();
        NetworkStateRegistry.getInstance().addConnectChangeSubscriber(heard::add);
        context.registerReceiver(new NetworkStateReceiver(context),
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);

        // Both broadcasts see a connected network, but only the first is a change from
        // disconnected, so exactly one notice is expected.
        setNetwork(NetworkInfo.State.CONNECTED);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        drain(NetworkStateReceiver.executorService);

        assertEquals(1, heard.size());
        assertTrue(heard.get(0).isConnected());
    }

    @Test
    public void subscribersHearTheNetworkComeBackAfterItDropped() throws Exception {
        setNetwork(NetworkInfo.State.CONNECTED);
        List<NetworkInfo> heard = new CopyOnWriteArrayList<>();
        NetworkStateRegistry.getInstance().addConnectChangeSubscriber(heard::add);
        context.registerReceiver(new NetworkStateReceiver(context),
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);

        // The drop to disconnected reaches no connect subscriber, so after going down and back up
        // the list holds only the reconnect.
        setNetwork(NetworkInfo.State.DISCONNECTED);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        setNetwork(NetworkInfo.State.CONNECTED);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        drain(NetworkStateReceiver.executorService);

        assertEquals(1, heard.size());
    }

    @Test
    public void screenSubscribersHearOffAndOnAndTheOneShotOneLeavesAfterScreenOn() throws Exception {
        // The receiver comes from getInstance, so subscribers added here stay on that shared
        // instance.
        ScreenStatusReceiver receiver = ScreenStatusReceiver.getInstance();
        List<String> heard = new CopyOnWriteArrayList<>();
        receiver.addStatusSubscriber(ScreenStatusReceiver.SUBS_KEY_CONTINUE_SCREENOFF, off -> heard.add("once:" + off));
        receiver.addStatusSubscriber(ScreenStatusReceiver.SUBS_KEY_SILENT_TRIGGER, off -> heard.add("silent:" + off));
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(ScreenStatusReceiver.isScreenOff());
        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_SCREEN_OFF);
        // two worker threads: wait for the five notices instead of draining one queue
        long deadline = System.currentTimeMillis() + 5000;
        while (heard.size() < 5 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }

        // The broadcasts go off, on, off. The silent subscriber hears all three. The
        // continue-screen-off one hears off as true and on as false, is then removed, and misses
        // the last off, so 3 + 2 = 5.
        assertEquals(5, heard.size());
        assertEquals(2, heard.stream().filter(s -> s.startsWith("once:")).count());
        assertTrue(heard.contains("once:false"));
    }

    private void setNetwork(NetworkInfo.State state) {
        // Builds a Wi-Fi NetworkInfo with subtype 0, marked available, whose detailed state
        // matches the coarse state, and makes it the active network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    private void broadcast(String action) {
        // Robolectric queues sent broadcasts on the main looper, so idling it delivers this one to
        // onReceive before the method returns.
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the receiver's executor has run what the broadcasts queued. */
    private static void drain(java.util.concurrent.ExecutorService executor) throws Exception {
        // The empty task is submitted after the broadcasts' work; get fails the test with a
        // TimeoutException if it has not run within five seconds.
        executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }
}
