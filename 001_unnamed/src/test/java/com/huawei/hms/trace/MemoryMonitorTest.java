package com.huawei.hms.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.huawei.hms.fwkcom.eventlog.EventLogInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The kits' memory trace: a start and an end sample give an increment, which counts only inside its
 * stage's bounds, and the daily reset writes what passed the threshold to the memory log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryMonitorTest {
    @Test
    public void incrementsInsideTheBoundsAreKeptAndLoggedAtTheReset() {
        Context context = RuntimeEnvironment.getApplication();
        MemoryMonitor monitor = MemoryMonitor.getInstance();
        monitor.init(context);
        MemoryMonitor.resetResidentCount();
        long start = System.currentTimeMillis();

        // an activity that grew by 30000 KB: above the threshold of 20480, below ten times it
        monitor.processRamEvent("kit", "mem_kit_act_1", "com.huawei.hms.kit.a", "3", 100000);
        monitor.processRamEvent("kit", "mem_kit_act_2", "com.huawei.hms.kit.a", "3", 130000);
        // an end without its start, and an API call whose growth is out of bounds, count for nothing
        monitor.processRamEvent("kit", "mem_kit_act_2", "com.huawei.hms.kit.a", "3", 190000);
        monitor.processRamEvent("kit", "mem_kit_api_1", "com.huawei.hms.kit.b", "1", 100000);
        monitor.processRamEvent("kit", "mem_kit_api_2", "com.huawei.hms.kit.b", "1", 500000);

        List<KitMemoryInfo> kept = monitor.getAllKitMemInfo();
        assertEquals(1, kept.size());
        assertEquals(30000, kept.get(0).average);

        MemoryMonitor.resetResidentCount();
        assertTrue(monitor.getAllKitMemInfo().isEmpty());
        List<EventLogInfo> logged = HmsMemLogDatabaseManager.getInstance(context).queryMemoryKitLogs(start);
        assertEquals(1, logged.size());
        assertEquals("com.huawei.hms.kit.a", logged.get(0).kitPackageName);
        assertEquals(30000, logged.get(0).increment);
    }
}
