/*
 * Shadows SystemPropertiesEx.getInt so that the level property reads 17. The com.huawei.android.os
 * package is instrumented so that the shadow replaces the real method. The test then broadcasts
 * the registration intent, carrying the token's UTF-8 bytes, to the app's own package, drains the
 * main looper, and expects AccountManager4 to return the decoded token.
 */
package com.huawei.hicloud.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.android.os.SystemPropertiesEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

import unnamed.AccountManager4;

/** The push service's token reaches the declared receiver and is kept where the cloud disk sync reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTokenTest.EmuiDevice.class, instrumentedPackages = "com.huawei.android.os")
public class PushTokenTest {
    /** A device whose EMUI API level (17) is one the token receiver serves. */
    @Implements(SystemPropertiesEx.class)
    public static class EmuiDevice {
        @Implementation
        protected static int getInt(String key, int def) {
            // Any other key gets the caller's default.
            return "ro.build.hw_emui_api_level".equals(key) ? 17 : def;
        }
    }

    @Test
    public void pushTokenIsReadByTheSync() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage makes the broadcast explicit to this app, so the receiver declared in its
        // manifest gets it.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("device_token", "token-1".getBytes(StandardCharsets.UTF_8)));
        // The broadcast is delivered on the main looper; idling runs the receiver before the
        // assert.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", AccountManager4.getInstance().getPushToken());
    }
}
