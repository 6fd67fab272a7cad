/*
 * Drives the ClickLimiter of a SambaLockDialog directly and moves the main looper's clock to test
 * the lock's timing. Four failures leave one attempt and no password dialog. The fifth locks the
 * login view and shows the wait. Idling 12 and then 18 seconds runs the countdown to its end,
 * after which clicking and the full attempt count come back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The samba login lock: the fifth wrong password locks the login link and shows the wait, the
 * countdown ticks each second, and after 30 seconds the lock lifts on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SambaLockDialogTest {

    @Test
    public void fiveWrongPasswordsLockTheLoginForThirtySeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView login = new TextView(activity);
        SambaLockDialog lock = new SambaLockDialog(activity, login);
        ClickLimiter limiter = lock.getLockManager();

        for (int i = 0; i < 4; i++) {
            limiter.recordAttempt(false);
        }
        // 5 − 4 = 1 attempt left; the limit isn't reached, so no dialog has been created.
        assertEquals(1, limiter.getRemainingAttempts());
        assertNull(lock.passwordDialog);

        limiter.recordAttempt(false);
        assertTrue(limiter.isLimited());
        assertFalse(login.isClickable());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("5 wrong passwords. Try again in 30 seconds.",
                shadowOf(shown).getMessage().toString());

        // idleFor advances the looper clock and runs each tick posted in that span, so twelve
        // one-second ticks leave 30 − 12 = 18.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(18, limiter.getRemainingCooldown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        assertFalse(limiter.isLimited());
        assertTrue(login.isClickable());
        assertNull(lock.passwordDialog);
        // Once the cooldown ends, the count is back to the full five.
        assertEquals(5, limiter.getRemainingAttempts());
    }
}
