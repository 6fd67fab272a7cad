package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts wrong tries (of the password or the security answer). After maxTries wrong tries in a row
 * the input is locked for lockMillis; listeners hear the time left each second and the end of the
 * lock, after which the full number of tries is back. The count and the lock survive a restart
 * of the process (shared preferences under name), not a reboot.
 */
public class LockTryCounter {
    public static final int DEFAULT_MAX_TRIES = 5;
    public static final long DEFAULT_LOCK_MILLIS = 60 * 1000L;
    private static final String PREFS = "strongbox_lock";
    public final String name;
    public final int maxTries;
    public final long lockMillis;
    public final CopyOnWriteArrayList<LockStateListener> listeners = new CopyOnWriteArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int remainingTries;
    public long lockUntil;
    private final Runnable tick = this::onTick;

    public LockTryCounter(String name, int maxTries, long lockMillis) {
        this.name = name;
        this.maxTries = maxTries;
        this.lockMillis = lockMillis;
        SharedPreferences sp = prefs();
        remainingTries = sp == null ? maxTries : sp.getInt(name + "_remaining", maxTries);
        lockUntil = sp == null ? 0 : sp.getLong(name + "_lockUntil", 0);
        if (isLocked()) {
            handler.post(tick);
        } else if (remainingTries <= 0) {
            remainingTries = maxTries;
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppManager.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void save() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(name + "_remaining", remainingTries).putLong(name + "_lockUntil", lockUntil).apply();
        }
    }

    /** Time since boot; a lock saved before a reboot ends at once. */
    private long now() {
        return SystemClock.elapsedRealtime();
    }

    public boolean isLocked() {
        long left = lockUntil - now();
        return remainingTries <= 0 && left > 0 && left <= lockMillis;
    }

    public int getRemainingTries() {
        if (remainingTries <= 0 && !isLocked()) {
            unlock();
        }
        return remainingTries;
    }

    /** Tries that may still fail before the input locks. */
    public int getTriesBeforeLock() {
        return getRemainingTries();
    }

    public int getFailCount() {
        return maxTries - getRemainingTries();
    }

    /** Counts one wrong try and answers the tries left; 0 starts the lockout. */
    public synchronized int decrementTries() {
        if (getRemainingTries() <= 0) {
            return 0;
        }
        remainingTries--;
        if (remainingTries <= 0) {
            lockUntil = now() + lockMillis;
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
        save();
        return remainingTries;
    }

    public LockTime getLockTime() {
        return new LockTime(Math.max(0, lockUntil - now()));
    }

    /** Gives back all tries, as after a right password; a running lock ends with it. */
    public synchronized void reset(Context context) {
        handler.removeCallbacks(tick);
        remainingTries = maxTries;
        lockUntil = 0;
        save();
        for (LockStateListener listener : listeners) {
            listener.onLockFinished();
        }
    }

    private synchronized void unlock() {
        remainingTries = maxTries;
        lockUntil = 0;
        save();
    }

    private void onTick() {
        if (isLocked()) {
            LockTime time = getLockTime();
            for (LockStateListener listener : listeners) {
                listener.onLockTimeChanged(time);
            }
            handler.postAtTime(tick, SystemClock.uptimeMillis() + 1000);
        } else {
            unlock();
            for (LockStateListener listener : listeners) {
                listener.onLockFinished();
            }
        }
    }

    public void addListener(LockStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LockStateListener listener) {
        listeners.remove(listener);
    }
}
