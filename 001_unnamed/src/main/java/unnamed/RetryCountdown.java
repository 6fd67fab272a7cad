package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts failed attempts and, after five, locks for 30 seconds, counting down with one-second
 * messages on a main-thread Handler. onAttempt updates failCount and the lock, then reports
 * onRangeChanged to the listener. Each tick raises lockSeconds, reports onValue with the seconds
 * left, and unlocks and clears failCount at 30. onToggled fires whenever the lock flips. reset
 * cancels pending ticks and clears all state.
 */
public class RetryCountdown {

    public int failCount;

    /**
     * 锁定状态
     */
    public boolean locked;

    /**
     * 锁定后已经过的秒数
     */
    public int lockSeconds;

    protected static final int SECONDS_LOCKED_BY_INVALID_ATTEMPTS = 30;
    protected static final int INVALID_ATTEMPTS_TO_LOCKED = 5;

    private static final int MSG_WHAT_LOCKED_TIMER = 1;

    public final ValueListener listener;

    public RetryCountdown(ValueListener valueListener) {
        this.listener = valueListener;
    }

    public Handler timerHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (MSG_WHAT_LOCKED_TIMER == msg.what) {
                boolean preStatus = locked;
                // If a success has already unlocked, a pending tick does nothing and the chain
                // stops.
                if (locked) {
                    lockSeconds++;
                    // Counting from zero, the 30th tick unlocks, so the lock lasts about 30
                    // seconds; after tick 12, onValue reports 18.
                    if (lockSeconds < SECONDS_LOCKED_BY_INVALID_ATTEMPTS) {
                        timerHandler.sendEmptyMessageDelayed(MSG_WHAT_LOCKED_TIMER, 1000);
                    } else {
                        // 锁定结束
                        failCount = 0;
                        locked = false;
                    }
                    if (listener != null) {
                        listener.onValue(getRemainingLockSeconds());
                        if (preStatus != locked) {
                            listener.onToggled(locked);
                        }
                    }
                }
            } else {
                super.handleMessage(msg);
            }
        }
    };

    public void reset() {
        timerHandler.removeMessages(MSG_WHAT_LOCKED_TIMER);
        failCount = 0;
        lockSeconds = 0;
        locked = false;
    }

    /**
     * 记录一次尝试结果，连续失败达到次数后锁定
     */
    public void onAttempt(boolean success) {
        boolean preLockStatus = locked;
        // Unlocks without removing the pending tick; that tick then finds locked false and stops.
        if (success) {
            failCount = 0;
            lockSeconds = 0;
            if (preLockStatus) {
                locked = false;
            }
        } else {
            failCount++;
            // Failures while locked still raise failCount but do not restart the lock; the fifth
            // failure in a row locks.
            if (!preLockStatus && failCount >= INVALID_ATTEMPTS_TO_LOCKED) {
                locked = true;
                lockSeconds = 0;
                timerHandler.sendEmptyMessageDelayed(MSG_WHAT_LOCKED_TIMER, 1000);
            }
        }
        if (listener != null) {
            listener.onRangeChanged(failCount, getRemainingAttempts());
            if (preLockStatus != locked) {
                listener.onToggled(locked);
            }
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public int getRemainingLockSeconds() {
        if (locked) {
            // Clamped so it never reports a negative count.
            int time = SECONDS_LOCKED_BY_INVALID_ATTEMPTS - lockSeconds;
            return (time > 0) ? time : 0;
        } else {
            return 0;
        }
    }

    public int getRemainingAttempts() {
        if (locked) {
            return 0;
        } else {
            int attempts = INVALID_ATTEMPTS_TO_LOCKED - failCount;
            return (attempts > 0) ? attempts : 0;
        }
    }

    public int getFailCount() {
        // Capped at five, though failCount keeps growing while locked.
        return (failCount > INVALID_ATTEMPTS_TO_LOCKED) ? INVALID_ATTEMPTS_TO_LOCKED : failCount;
    }
}
