/*
 * Counts wrong attempts and locks after five, then unlocks after a 30-second cooldown that the
 * main-looper handler advances once per second via message 1. recordAttempt changes the count and
 * the lock, the handler ticks the cooldown down, and both report through the listener. reset
 * removes pending ticks and clears all state.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ClickLimiter {

    private static final int MAX_COUNT = 5;

    private static final int LIMIT_TIME = 30;

    public int clickCount  = 0 ;

    public boolean limited  = false;

    public int cooldownSeconds = 0;

    public final LockStatusListener callback;

    public ClickLimiter(LockStatusListener callback) {
        this.callback = callback;
    }

    /**
     * A correct attempt clears the count and any lock at once, even mid-cooldown; a pending tick
     * then finds limited false and does nothing. A wrong attempt counts up, and reaching five
     * starts the lock and the first tick. Example: five wrong attempts give count 5, remaining
     * attempts 0 and onLimitChanged(true).
     */
    public void recordAttempt(boolean isCorrect) {
        boolean wasLimited = limited;
        if (isCorrect) {
            clickCount = 0;
            cooldownSeconds = 0;
            if (wasLimited) {
                limited = false;
            }
        } else {
            clickCount++;
            if (!wasLimited && clickCount >= MAX_COUNT) {
                limited = true;
                cooldownSeconds = 0;
                tickHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        if (callback != null) {
            callback.onAttemptsChanged(clickCount, getRemainingAttempts());

            if (wasLimited != limited) {
                callback.onLimitChanged(limited);
            }
        }
    }

    public int getRemainingCooldown() {
        return limited ? Math.max(0, LIMIT_TIME - cooldownSeconds) : 0;
    }

    public int getRemainingAttempts() {
        return limited ? 0 : Math.max(0, MAX_COUNT - clickCount);
    }

    /**
     * Capped at five because wrong attempts keep incrementing clickCount while locked.
     */
    public int getClickCount() {
        return clickCount > MAX_COUNT ? MAX_COUNT : clickCount;
    }

    public boolean isLimited() {
        return limited;
    }

    public void reset() {
        tickHandler.removeMessages(1);
        clickCount = 0;
        cooldownSeconds = 0;
        limited = false;
    }

    public Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            // Each tick adds one second, so remaining cooldown reads 29, 28 and so on; the 30th
            // tick clears the count and lifts the lock instead of scheduling another tick.
            if (1 == msg.what) {
                boolean wasLimited = limited;
                if (limited) {
                    cooldownSeconds++;
                    if (cooldownSeconds < LIMIT_TIME) {
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        clickCount = 0;
                        limited = false;
                    }
                    if (callback != null) {
                        callback.onCooldownChanged(getRemainingCooldown());
                        if (wasLimited != limited) {
                            callback.onLimitChanged(limited);
                        }
                    }
                }
            } else {
                super.handleMessage(msg);
            }
        }
    };
}
