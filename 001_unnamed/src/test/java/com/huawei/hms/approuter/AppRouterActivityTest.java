/*
 * Starts AppRouterActivity through Robolectric's full create, start and resume setup and checks
 * how it ends. With an hms data URI it finishes with RESULT_CANCELED after creating its task
 * fragment. Without any data URI it finishes with no router policy set.
 */
package com.huawei.hms.approuter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContext2;

/** AppRouterActivity with HMS Core's router facade: a kit page that is not there, and nothing to route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRouterActivityTest {
    @Test
    public void aPageThatHmsCoreDoesNotHaveIsCanceled() {
        // The application context goes to AppContext2 first so it is already in place when setup
        // creates the activity.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppRouterActivity.class)
            .setData(Uri.parse("hms://kit/page"));

        AppRouterActivity activity = Robolectric.buildActivity(AppRouterActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A non-null task fragment shows the activity got as far as starting the routing work
        // before it cancelled.
        assertTrue(activity.taskFragment != null);
    }

    @Test
    public void withoutADataUriItFinishesAtOnce() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppRouterActivity activity = Robolectric.buildActivity(AppRouterActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        // routerPolicy staying null shows the activity finished before any policy was chosen.
        assertEquals(null, activity.routerPolicy);
    }
}
