/*
 * Each test gets a fresh paste thread that posts to a main-looper handler, with message sending
 * switched off. The first test drives `SkipDialogListener.onClick` three times and reads the
 * thread's `conflictPolicy` and each `ConditionVariable`. The second test polls until the thread's
 * timer turns sending back on. `tearDown` cancels the thread, stops its timer and lowers the
 * static instance count, so no state carries into the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The paste's skip dialog: its button answers the waiting paste thread (skip this one, skip all
 * when the box is ticked, or stop when skipping is not offered) and releases it; the paste
 * thread's timer lets progress be sent again each second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasteSkipDialogTest {
    /**
     * Recreated in `setUp` for every test, so `conflictPolicy` starts out unset in each one.
     */
    private PasteThread paste;

    @Before
    public void setUp() {
        AppManager.getInstance().initContext(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // Sending starts out off, so `theTimerLetsProgressBeSentAgain` passes only if the timer
        // sets it back to true.
        AppConfig.setCanSendMessage(false);
        paste = new PasteThread(true, new Handler(Looper.getMainLooper()), null, 0) { };
    }

    @After
    public void tearDown() {
        paste.cancel();
        paste.stopTimer();
        // The instance count is static, so it is lowered for the thread this test created and
        // later tests do not see it.
        PasteThread.decrementInstanceCount();
    }

    @Test
    public void skipAnswersReachThePasteAndReleaseIt() {
        CheckBox all = new CheckBox(RuntimeEnvironment.getApplication());
        ConditionVariable waiting = new ConditionVariable();
        all.setChecked(true);
        // Box ticked and skipping offered gives `SKIP_TO_ALL`. The `onClick` call passes no
        // dialog.
        new SkipDialogListener(paste, waiting, all, true).onClick(null, 0);
        assertEquals(PasteThread.ConflictChoice.SKIP_TO_ALL, paste.conflictPolicy);
        // `block(100)` returns true only if the listener opened the condition, that is, released
        // the waiting paste.
        assertTrue(waiting.block(100));

        all.setChecked(false);
        new SkipDialogListener(paste, new ConditionVariable(), all, true).onClick(null, 0);
        assertEquals(PasteThread.ConflictChoice.SKIP, paste.conflictPolicy);

        ConditionVariable stopped = new ConditionVariable();
        // With skipping not offered, the answer is `NO` even though the box state is irrelevant.
        // The waiter is still released, and the static `dialogAllowed` ends up false.
        new SkipDialogListener(paste, stopped, all, false).onClick(null, 0);
        assertEquals(PasteThread.ConflictChoice.NO, paste.conflictPolicy);
        assertTrue(stopped.block(100));
        assertFalse(PasteThread.dialogAllowed);
    }

    @Test
    public void theTimerLetsProgressBeSentAgain() throws Exception {
        long deadline = System.currentTimeMillis() + 3000;
        // Polls every 20 ms for up to 3 s until the paste thread's timer allows sending again.
        while (!AppConfig.canSendMessage() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(AppConfig.canSendMessage());
    }
}
