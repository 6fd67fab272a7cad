/*
 * Starts HmsProfiler on the test application and checks two of its effects. With the init flag
 * true, it installs CrashHandler as the default uncaught-exception handler, and a crash on a
 * framework executor thread must end up in a file in the Log folder under the external files dir.
 * With the flag false, traceApiEvent must record into the kit info map only once the analytics
 * setting in Settings.Secure is switched on. Both tests poll with await because the work happens
 * on other threads.
 */
package com.huawei.hms.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import unnamed.AppContext2;

/** The trace module from HmsProfiler.init: crash statistics and the user's consent to API events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HmsProfilerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCrashOnAFrameworkThreadIsWrittenToTheCrashLog() throws Exception {
        HmsProfiler.getInstance().init(context, true);
        // Waits until CrashHandler is the default handler before causing the crash.
        await(() -> Thread.getDefaultUncaughtExceptionHandler() == CrashHandler.getInstance());

        ExecutorService worker = FrameworkExecutorsUtil.newSingleThreadExecutor("test");
        worker.execute(() -> {
            // The exception escapes the task on the worker thread; the crash log written below
            // must contain its message.
            throw new IllegalStateException("kit crashed");
        });
        File logDir = new File(context.getExternalFilesDir(null), "Log");
        // The file is written on another thread, so the wait requires it to exist and be non-empty
        // before it is read.
        await(() -> logDir.listFiles() != null && logDir.listFiles().length > 0 && logDir.listFiles()[0].length() > 0);

        File log = logDir.listFiles()[0];
        assertTrue(log.getName().startsWith("HMSLog_crash_"));
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("kit crashed"));
        assertTrue(text.contains("process_pid:"));
    }

    @Test
    public void apiEventsAreRecordedOnlyWithTheUsersConsent() throws Exception {
        AppContext2.setContext(context);
        HmsProfiler profiler = HmsProfiler.getInstance();
        profiler.init(context, false);

        traceAndWait(profiler);
        // Without consent the event is dropped and the map stays empty.
        assertTrue(profiler.getKitInfoMap().isEmpty());

        // outside China the analytics switch of the system settings gives the consent
        Settings.Secure.putInt(context.getContentResolver(), ProfilerUtil.ANALYTICS_STATE, ProfilerUtil.ANALYTICS_STATE_ON);
        traceAndWait(profiler);
        assertEquals(1, profiler.getKitInfoMap().size());
        // The key joins the kit name and the version passed to traceApiEvent with an underscore,
        // so com.huawei.hms.kit and 2 give com.huawei.hms.kit_2.
        assertNotNull(profiler.getKitInfoMap().get("com.huawei.hms.kit_2"));
    }

    /**
     * Polls every 10 ms for up to 5 seconds, then asserts once more so a timeout fails the test
     * instead of letting it carry on.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void traceAndWait(HmsProfiler profiler) throws InterruptedException {
        // traceApiEvent's work runs on this executor; waiting until the completed count catches up
        // with the task count means the map is read after that work has finished.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) profiler.mServiceConstruct;
        profiler.traceApiEvent("com.huawei.hms.kit", "2", "startactivity", 0, null);
        await(() -> executor.getCompletedTaskCount() >= executor.getTaskCount());
    }
}
