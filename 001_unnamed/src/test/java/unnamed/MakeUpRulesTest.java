/*
 * Runs the make-up manager singleton three ways. It starts an asset refund and waits for the task
 * to clear itself, checks `isInTimeRange` against the current hour, and checks
 * `isChargingStatusOk` against sticky battery broadcasts. `AppContext2` is given the application
 * before any manager call that needs a context. Because the manager is a singleton, the first test
 * unregisters the power receiver at the end so the next test starts from a clean state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.google.gson.Gson;
import com.huawei.hidisk.common.model.cloud.TimeRangeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The make-up of lost assets, as a sign-in starts it (LoginTask: MakeUpManager.startAssetRefund),
 * and the time and charging rules its task checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MakeUpRulesTest {
    /**
     * Builds a `TimeRangeItem` by parsing JSON with Gson, using the field names "begin" and "end",
     * so the test needs no constructor or setters from that class.
     */
    private static TimeRangeItem range(int begin, int end) {
        return new Gson().fromJson("{\"begin\":" + begin + ",\"end\":" + end + "}", TimeRangeItem.class);
    }

    @Test
    public void startAssetRefundRunsOneTaskThatEndsWithoutTheCloudSwitch() throws Exception {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        MakeUpManager.getInstance().startAssetRefund();
        MakeUpTask task = MakeUpManager.getCurrentTask();
        // The task marks itself finished, then clears itself and its power receiver from the manager.
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s until both the current task and the power receiver are
        // null. On timeout the loop simply exits, and the `assertNull` below reports the failure.
        while ((MakeUpManager.getCurrentTask() != null || MakeUpManager.getInstance().powerReceiver != null)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(task == null || task.isFinished());
        assertNull(MakeUpManager.getCurrentTask());
        MakeUpManager.getInstance().unregisterPowerReceiver();
    }

    @Test
    public void timeRangesIncludeBothHoursAndNeverWrapMidnight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // A null list and an empty list both count as "in range", meaning no time restriction
        // applies.
        assertTrue(MakeUpManager.isInTimeRange(null));
        assertTrue(MakeUpManager.isInTimeRange(new ArrayList<>()));
        // A range whose begin and end are both the current hour matches, so both ends of a range
        // are inclusive.
        assertTrue(MakeUpManager.isInTimeRange(Collections.singletonList(range(hour, hour))));
        // Builds a range that excludes the current hour. For example, at hour 10 it is 11..23; at
        // hour 23 it is 0..22.
        List<TimeRangeItem> elsewhere = hour < 23
                ? Collections.singletonList(range(hour + 1, 23)) : Collections.singletonList(range(0, hour - 1));
        assertFalse(MakeUpManager.isInTimeRange(elsewhere));
        // A range that would wrap midnight (begin after end) matches no hour; empty items are skipped.
        assertFalse(MakeUpManager.isInTimeRange(Collections.singletonList(range(23, 0))));
        // The null entry is skipped, and 0..23 covers every hour, so the list matches at any time
        // of day.
        assertTrue(MakeUpManager.isInTimeRange(Arrays.asList(null, range(0, 23))));
    }

    @Test
    public void chargingIsNeededOnlyForStatusOne() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // A sticky discharging broadcast is the battery state that `isChargingStatusOk` reads.
        // Under it, requirement null and 0 pass, while 1 fails.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        assertTrue(MakeUpManager.isChargingStatusOk(null));
        assertTrue(MakeUpManager.isChargingStatusOk(0));
        assertFalse(MakeUpManager.isChargingStatusOk(1));
        // The same intent is re-sent with status FULL. Requirement 1 now passes, so a full battery
        // counts as charging, but requirement 2 still fails.
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        assertTrue(MakeUpManager.isChargingStatusOk(1));
        assertFalse(MakeUpManager.isChargingStatusOk(2));
        // With `false` as the second argument, the key is "makeUp_thumbnail_" followed by the
        // given id; "f1" gives "makeUp_thumbnail_f1".
        assertEquals("makeUp_thumbnail_f1", MakeUpManager.getInstance().buildMakeUpKey("f1", false));
    }
}
