/*
 * Registers a listener that records each callback as a word, sends three screen broadcasts,
 * unregisters, sends one more, and then compares the recorded order.
 */
package com.huawei.hidisk.presenter.strongbox.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J2: the safe hears the screen go off and on and the user come back, which drives its relock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenStateObserverTest {
    @Test
    public void reportsTheStateAtOnceThenEachScreenBroadcastUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        // The device starts non-interactive, so the report made at registration is off. The
        // broadcasts then add on, present and off.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        List<String> events = new ArrayList<>();
        ScreenStateObserver observer = new ScreenStateObserver(app);
        observer.register(new ScreenStateObserver.ScreenStateListener() {
            @Override
            public void onScreenStateChanged(boolean isScreenOn) {
                events.add(isScreenOn ? "on" : "off");
            }

            @Override
            public void onUserPresent() {
                events.add("present");
            }
        });

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so nothing is recorded until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        observer.unregister();
        // This broadcast is sent after unregister and then idled, so the absence of a trailing on
        // in the list shows the receiver was removed.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("off", "on", "present", "off"), events);
    }
}
