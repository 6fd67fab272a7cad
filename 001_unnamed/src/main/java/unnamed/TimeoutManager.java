/*
 * Runs timed dismissals on the main looper for two tracked records, current and pending.
 * scheduleTimeout posts a delayed message tagged with the record. When it fires, onTimeout sends
 * event 2 to the record's callback only if the record is still current or pending. pauseTimeout
 * removes the queued message for the current record, and resumeTimeout reschedules it with the
 * full duration, not the time left. Callbacks are held weakly, so a collected callback makes
 * dispatch return false.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TimeoutManager
{
    public static TimeoutManager instance;
    public final Object lock;
    public final Handler handler;
    public TimeoutRecord current;
    public TimeoutRecord pending;
    
    public TimeoutManager() {
        this.lock = new Object();
        // Message code 0 is the timeout; any other code is left unhandled.
        this.handler = new Handler(Looper.getMainLooper(), (Handler.Callback)new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message message) {
                if (message.what == 0) {
                    TimeoutManager.this.onTimeout((TimeoutRecord)message.obj);
                    return true;
                }
                return false;
            }
        });
    }
    
    public static TimeoutManager getInstance() {
        if (TimeoutManager.instance == null) {
            TimeoutManager.instance = new TimeoutManager();
        }
        return TimeoutManager.instance;
    }
    
    public final void scheduleTimeout(final TimeoutRecord timeoutRecord) {
        int duration = timeoutRecord.duration;
        // A duration of -2 posts nothing, so the record never times out on its own.
        if (duration == -2) {
            return;
        }
        // Non-positive durations map to defaults: -1 becomes 1500 ms, and 0 or any other negative
        // value becomes 2750 ms.
        final boolean b = duration > 0;
        if (!b) {
            if (duration == -1) {
                duration = 1500;
            }
            else {
                duration = 2750;
            }
        }
        // Removing earlier messages for the same record first keeps at most one queued timeout per
        // record.
        this.handler.removeCallbacksAndMessages((Object)timeoutRecord);
        this.handler.sendMessageDelayed(Message.obtain(this.handler, 0, (Object)timeoutRecord), (long)duration);
    }
    
    public final boolean isCurrent(final DismissCallback dismissCallback) {
        return this.current != null && this.current.matches(dismissCallback);
    }
    
    /**
     * Cancels queued messages for the record before calling back, so a timeout cannot fire after
     * this dismissal. Returns false, leaving messages queued, when the callback has been
     * collected.
     */
    public final boolean dispatch(final TimeoutRecord timeoutRecord, final int n) {
        final DismissCallback dismissCallback = timeoutRecord.callback.get();
        if (dismissCallback != null) {
            this.handler.removeCallbacksAndMessages((Object)timeoutRecord);
            dismissCallback.onDismissed(n);
            return true;
        }
        return false;
    }
    
    public void onTimeout(final TimeoutRecord timeoutRecord) {
        synchronized (this.lock) {
            // The identity check drops messages for records that are no longer tracked.
            if (this.current == timeoutRecord || this.pending == timeoutRecord) {
                this.dispatch(timeoutRecord, 2);
            }
        }
    }
    
    public void pauseTimeout(final DismissCallback dismissCallback) {
        synchronized (this.lock) {
            // Already-paused records are skipped so the flag and the removed message stay in step.
            if (this.isCurrent(dismissCallback) && !this.current.paused) {
                this.current.paused = true;
                this.handler.removeCallbacksAndMessages((Object)this.current);
            }
        }
    }
    
    public void resumeTimeout(final DismissCallback dismissCallback) {
        synchronized (this.lock) {
            if (this.isCurrent(dismissCallback) && this.current.paused) {
                this.current.paused = false;
                this.scheduleTimeout(this.current);
            }
        }
    }
    
    public interface DismissCallback
    {
        void onDismissed(final int event);
    }
    
    public static class TimeoutRecord
    {
        public WeakReference<DismissCallback> callback;
        public int duration;
        /**
         * True while the current record's timeout message has been removed by pauseTimeout.
         */
        public boolean paused;
        
        public boolean matches(final DismissCallback dismissCallback) {
            // Compares by identity. A null argument never matches, and neither does a collected
            // callback.
            return dismissCallback != null && this.callback.get() == dismissCallback;
        }
    }
}
