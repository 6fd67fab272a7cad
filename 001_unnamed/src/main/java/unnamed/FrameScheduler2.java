/*
 * Runs registered callbacks once per display frame, and each thread holds its own scheduler
 * through a ThreadLocal. postCallback adds a callback, optionally with a start delay stored as an
 * uptime deadline, and starts the driver when the list was empty. Each Choreographer frame calls
 * FrameTask.execute, which records the uptime, dispatches every ready callback and posts another
 * frame while callbacks remain. The loop therefore stops once the list is empty. removeCallback
 * nulls slots instead of shrinking the list, and dispatchFrame compacts those slots after each
 * pass.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.HashMap;

public class FrameScheduler2 {
    public static final ThreadLocal<FrameScheduler2> THREAD_INSTANCE = new ThreadLocal();
    public FrameDriver driver;
    // callback -> uptime before which the callback must not run
    public final HashMap<FrameCallback, Long> delayedStartTimes = new HashMap();
    public final ArrayList<FrameCallback> callbacks = new ArrayList();
    public final FrameTask frameTask = new FrameTask();
    /**
     * This value is taken from SystemClock.uptimeMillis, not from the Choreographer frame time,
     * and it is the value that callbacks receive.
     */
    public long lastFrameTime = 0;
    // set when removed callbacks left null slots in the list
    public boolean listDirty = false;

    public class FrameTask {
        public void execute() {
            FrameScheduler2.setLastFrameTime(FrameScheduler2.this,SystemClock.uptimeMillis());
            FrameScheduler2.runFrame(FrameScheduler2.this,getLastFrameTime(FrameScheduler2.this));
            // A Choreographer frame callback fires once per post, so the driver reposts here. The
            // size is checked after compaction, so only live callbacks keep the loop running.
            if (FrameScheduler2.getCallbacks(FrameScheduler2.this).size() > 0) {
                driverOf(FrameScheduler2.this).start();
            }
        }
    }

    public interface FrameCallback {
        boolean onFrame(long frameTime);
    }

    public static FrameScheduler2 getInstance() {
        FrameScheduler2 instance = THREAD_INSTANCE.get();
        if (instance == null) {
            instance = new FrameScheduler2();
            THREAD_INSTANCE.set(instance);
        }
        return THREAD_INSTANCE.get();
    }

    public void postCallback(FrameCallback callback, long delay) {
        // An empty list means no frame is pending, so the first callback starts the loop.
        if (this.callbacks.size() == 0) {
            getDriver().start();
        }
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback);
        }
        // A delay of zero or less stores no deadline and leaves any earlier deadline for this
        // callback in place.
        if (delay > 0) {
            this.delayedStartTimes.put(callback, SystemClock.uptimeMillis() + delay);
        }
    }

    public void removeCallback(FrameCallback callback) {
        this.delayedStartTimes.remove(callback);
        int index = this.callbacks.indexOf(callback);
        if (index >= 0) {
            // Nulling the slot keeps indexes stable when a callback removes itself during the
            // index loop in dispatchFrame.
            this.callbacks.set(index, null);
            this.listDirty = true;
        }
    }

    public final void compact() {
        if (this.listDirty) {
            // Walking backward means each removal shifts only slots that have already been
            // checked.
            for (int i = this.callbacks.size() - 1; i >= 0; i--) {
                if (this.callbacks.get(i) == null) {
                    this.callbacks.remove(i);
                }
            }
            this.listDirty = false;
        }
    }

    public final void dispatchFrame(long frameTime) {
        long uptimeMillis = SystemClock.uptimeMillis();
        for (int i = 0; i < this.callbacks.size(); i++) {
            FrameCallback callback = this.callbacks.get(i);
            if (callback != null && isReady(callback, uptimeMillis)) {
                callback.onFrame(frameTime);
            }
        }
        compact();
    }

    public final boolean isReady(FrameCallback callback, long now) {
        if (this.delayedStartTimes.get(callback) == null) {
            return true;
        }
        // A callback is ready only after its deadline has passed. Posted at uptime 1000 with delay
        // 16, the deadline is 1016: at 1016 it waits, and at 1017 it runs and its entry is
        // dropped.
        if (this.delayedStartTimes.get(callback).longValue() >= now) {
            return false;
        }
        this.delayedStartTimes.remove(callback);
        return true;
    }

    public final FrameDriver getDriver() {
        if (this.driver == null) {
            this.driver = new ChoreographerDriver(this.frameTask);
        }
        return this.driver;
    }

    public static class ChoreographerDriver extends FrameDriver {
        public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                ChoreographerDriver.this.task.execute();
            }
        };
        /**
         * Choreographer.getInstance needs a Looper on the current thread, so the driver must first
         * be created on a looper thread.
         */
        public final Choreographer choreographer = Choreographer.getInstance();

        public ChoreographerDriver(FrameTask runnable) {
            super(runnable);
        }

        @Override
        public void start() {
            this.choreographer.postFrameCallback(this.frameCallback);
        }
    }

    public static abstract class FrameDriver {
        public final FrameTask task;

        public abstract void start();

        public FrameDriver(FrameTask runnable) {
            this.task = runnable;
        }
    }

    /**
     * Static bridges that FrameTask uses to reach the state of the outer scheduler.
     */
    public static long getLastFrameTime(FrameScheduler2 frameScheduler) {
        return frameScheduler.lastFrameTime;
    }

    public static long setLastFrameTime(FrameScheduler2 frameScheduler, long frameTime) {
        frameScheduler.lastFrameTime = frameTime;
        return frameTime;
    }

    public static void runFrame(FrameScheduler2 frameScheduler, long frameTime) {
        frameScheduler.dispatchFrame(frameTime);
    }

    public static ArrayList getCallbacks(FrameScheduler2 frameScheduler) {
        return frameScheduler.callbacks;
    }

    public static FrameDriver driverOf(FrameScheduler2 frameScheduler) {
        return frameScheduler.getDriver();
    }

}
