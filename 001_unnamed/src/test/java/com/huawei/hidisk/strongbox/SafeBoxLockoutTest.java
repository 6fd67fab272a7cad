package com.huawei.hidisk.strongbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.LockStateListener;
import unnamed.LockTime;
import unnamed.LockTryCounter;
import unnamed.StrongBoxManager;

/** The unlock screen's try limit: five wrong passwords lock the input for a minute, then the tries come back. */
@RunWith(RobolectricTestRunner.class)
// MainApplication's init chain does not build yet, so the plain Application runs (as in FileManagerTest).
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SafeBoxLockoutTest {
    @Before
    public void setUp() throws Exception {
        BoxTestSupport.setUp();
    }

    @Test
    public void locksAfterTheTryLimitUntilTheLockEnds() {
        LockTryCounter limiter = StrongBoxManager.getInstance().getPasswordLimiter();
        List<LockTime> ticks = new ArrayList<>();
        int[] finished = {0};
        limiter.addListener(new LockStateListener() {
            @Override
            public void onLockFinished() {
                finished[0]++;
            }

            @Override
            public void onLockTimeChanged(LockTime lockTime) {
                ticks.add(lockTime);
            }
        });
        for (int left = 4; left >= 1; left--) {
            assertEquals(left, limiter.decrementTries());
        }
        assertEquals(0, limiter.decrementTries());
        assertTrue(limiter.isLocked());
        // A further wrong try while locked costs nothing and changes nothing.
        assertEquals(0, limiter.decrementTries());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(limiter.isLocked());
        assertEquals(0, limiter.getRemainingTries());
        LockTime last = ticks.get(ticks.size() - 1);
        assertTrue(last.getSeconds() > 0 && last.getSeconds() <= 31);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, finished[0]);
        assertEquals(LockTryCounter.DEFAULT_MAX_TRIES, limiter.getRemainingTries());
    }
}
