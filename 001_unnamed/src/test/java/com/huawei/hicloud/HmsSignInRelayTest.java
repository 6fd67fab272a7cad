/*
 * Drives HmsErrorEmptyActivity through Robolectric with a start intent that carries from_hms and a
 * nested sign-in intent under hms_intent_2007. Results are fed back with receiveResult. A result
 * carrying access_token sets AccessTokenManager's token, a result without one leaves the earlier
 * token, and the screen finishes in both cases. With checkActivities on, starting an intent that
 * cannot be resolved throws ActivityNotFoundException, and the relay is still expected to finish.
 * The last test calls the push receiver directly and expects no stored token.
 */
package com.huawei.hicloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AccessTokenManager;

/**
 * The HUAWEI ID relay screen starts the HMS sign-in intent and keeps the token of a signed-in
 * result; the push-token receiver takes tokens only on the EMUI versions (14 to 18) that send them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HmsSignInRelayTest {
    private static HmsErrorEmptyActivity relay() {
        Intent hmsSignIn = new Intent("com.huawei.hms.account.SIGN_IN");
        Intent start = new Intent().putExtra("from_hms", true).putExtra("hms_intent_2007", hmsSignIn);
        // setup() runs the screen through onCreate, onStart and onResume, so the nested intent has
        // already been started when this returns.
        return Robolectric.buildActivity(HmsErrorEmptyActivity.class, start).setup().get();
    }

    @Test
    public void relayKeepsTheTokenOfASignedInResult() {
        HmsErrorEmptyActivity activity = relay();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The nested intent is started for result with request code 10000 and the string extra
        // ui_style "0".
        assertEquals(10000, signIn.requestCode);
        assertEquals("0", signIn.intent.getStringExtra("ui_style"));

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "token-signed-in"));

        assertEquals("token-signed-in", AccessTokenManager.getInstance().getAccessToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSignInKeepsNoTokenAndStillFinishes() {
        // AccessTokenManager is a process-wide singleton, so an earlier test may already have set
        // a token; the comparison uses whatever was there.
        String before = AccessTokenManager.getInstance().getAccessToken();
        HmsErrorEmptyActivity activity = relay();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());

        assertEquals(before, AccessTokenManager.getInstance().getAccessToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void relayOnAPhoneWithoutTheSignInScreenFinishes() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(relay().isFinishing());
    }

    @Test
    public void pushTokenIsIgnoredOnADeviceWithoutThoseEmuiVersions() {
        Application app = RuntimeEnvironment.getApplication();
        // Unlike PushTokenTest, nothing shadows the system property here, so the level lookup
        // returns its default.
        new com.huawei.hicloud.push.SDKPushReceiver().onReceive(app,
                new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", "t1".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        // A null default shows that the key was never written.
        assertNull(app.getSharedPreferences("push_info", Context.MODE_PRIVATE).getString("push_token", null));
    }
}
