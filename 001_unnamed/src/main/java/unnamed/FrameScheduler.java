/*
 * Runs per-frame callbacks on a Choreographer, with one scheduler per thread through
 * threadInstance. postCallback adds a callback, optionally delayed, and requests a frame when the
 * list was empty. On each frame FrameTick.runFrame calls doFrame, which runs each non-null
 * callback that is due, compacts removed slots, and requests another frame while callbacks remain.
 * Callbacks stay registered across frames until removeCallback.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;
import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public class FrameScheduler {

    public static final ThreadLocal<FrameScheduler> threadInstance = new ThreadLocal<>();

    /**
     * Due time in uptime milliseconds, set only for positive delays; no entry means the callback
     * is due now.
     */
    public final SimpleArrayMap<FrameAction, Long> delays = new SimpleArrayMap<>();

    public final ArrayList<FrameAction> callbacks = new ArrayList<>();

    public final FrameTick tick = new FrameTick();
    public FrameDispatcher dispatcher;

    public long lastFrameTime = 0;
    public boolean needsCompaction = false;


    public interface FrameAction {
        boolean onFrame(long frameTimeNanos);
    }


    public static FrameScheduler getInstance() {
        if (threadInstance.get() == null) {
            threadInstance.set(new FrameScheduler());
        }
        return threadInstance.get();
    }


    /**
     * The frame is requested while the list is still empty, so only the first callback of an idle
     * scheduler starts frames. Reposting a callback keeps a single list entry; a positive delay
     * replaces its due time, and any other delay leaves it as it was.
     */
    public void postCallback(FrameAction callback, long delayMillis) {
        if (callbacks.size() == 0) {
            getDispatcher().schedule();
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (delayMillis > 0) {
            delays.put(callback, SystemClock.uptimeMillis() + delayMillis);
        }
    }

    /**
     * Nulls the slot instead of removing it, so doFrame's index loop doesn't skip entries when a
     * callback removes itself. removeNullCallbacks drops the slot after the frame.
     */
    public void removeCallback(FrameAction callback) {
        delays.remove(callback);
        int index = callbacks.indexOf(callback);
        if (index >= 0) {
            callbacks.set(index, null);
            needsCompaction = true;
        }
    }

    public final void removeNullCallbacks() {
        if (needsCompaction) {
            for (int index = callbacks.size() - 1; index >= 0; --index) {
                FrameAction callback = callbacks.get(index);
                if (callback == null) {
                    callbacks.remove(index);
                }
            }
            needsCompaction = false;
        }
    }

    public void doFrame(long frameTimeNanos) {

        long uptimeMillis = SystemClock.uptimeMillis();
        for (int i = 0; i < callbacks.size(); i++) {
            FrameAction frameAction = callbacks.get(i);
            if (frameAction != null) {
                if (isDue(frameAction, uptimeMillis)) {
                    frameAction.onFrame(frameTimeNanos);
                }
            }
        }
        removeNullCallbacks();
    }

    /**
     * A callback is due only strictly after its stored time, and the entry is then dropped.
     * Example: posting at uptime 1000 with delay 16 stores 1016, so the callback first runs on a
     * frame at 1017 or later.
     */
    public final boolean isDue(FrameAction frameAction, long uptimeMillis) {
        Long dueTime = delays.get(frameAction);
        if (dueTime == null) {
            return true;
        }
        if (dueTime < uptimeMillis) {
            delays.remove(frameAction);
            return true;
        }
        return false;
    }

    public FrameDispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new ChoreographerDispatcher(tick);
        }
        return dispatcher;
    }

    public abstract static class FrameDispatcher {
        public final FrameTick tick;

        public FrameDispatcher(FrameTick tick) {
            this.tick = tick;
        }

        public abstract void schedule();
    }

    public static class ChoreographerDispatcher extends FrameDispatcher {
        public final Choreographer choreographer = Choreographer.getInstance();
        public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                tick.runFrame();
            }
        };

        public ChoreographerDispatcher(FrameTick tick) {
            super(tick);
        }

        @Override
        public void schedule() {
            choreographer.postFrameCallback(frameCallback);
        }
    }

    public class FrameTick {
        public void runFrame() {

            lastFrameTime = SystemClock.uptimeMillis();
            doFrame(lastFrameTime);
            if (callbacks.size() > 0) {
                getDispatcher().schedule();
            }
        }
    }
}
