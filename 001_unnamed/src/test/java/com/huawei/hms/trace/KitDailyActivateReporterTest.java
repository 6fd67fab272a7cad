package com.huawei.hms.trace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A kit's daily activity is reported once a day, and a report of another process (read back from
 * the shared cache file) counts too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KitDailyActivateReporterTest {
    @Test
    public void aKitIsReportedOnceADayAcrossProcesses() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        KitDailyActivateReporter reporter = KitDailyActivateReporter.getInstance();
        reporter.init(context);

        assertTrue(reporter.isReport("v2_push"));
        assertFalse(reporter.isReport("v2_push"));

        // another process has only the cache file that this one wrote
        KitDailyActivateReporter.kitDAUTimestamp.clear();
        assertFalse(reporter.isReport("v2_push"));
        assertTrue(reporter.isReport("v2_scan"));
    }
}
