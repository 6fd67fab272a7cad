/*
 * These checks confirm that Robolectric's application is the app's MainApplication and that its
 * start has already set AppContext2's context. Two broadcasts are then sent and delivered through
 * the main looper. An account removal puts the online view mode back to default, and a change of
 * default locale to Russian sets AdapterHelper.isRussian.
 */
package com.huawei.hidisk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import unnamed.AdapterHelper;
import unnamed.AppContext2;
import unnamed.CommonUtil;

/** The manifest's Application: its whole start, then the two receivers that attachBaseContext registers. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void startInitsTheAppAndItsReceiversAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertNotNull(AppContext2.getContext());

        // Switching to mode 2 first makes the reset by the broadcast observable.
        CommonUtil.OnlineViewSetting.setOnlineViewWayMode2();
        assertFalse(CommonUtil.OnlineViewSetting.isOnlineViewWayDefault());
        app.sendBroadcast(new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT"));
        // Broadcast receivers run on the main looper, so it is idled before each assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CommonUtil.OnlineViewSetting.isOnlineViewWayDefault());

        // The default locale is JVM-wide, so the finally block restores it for later tests.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ru"));
            app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AdapterHelper.isRussian);
        } finally {
            Locale.setDefault(before);
        }
    }
}
