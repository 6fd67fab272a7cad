/*
 * Holds one static set of progress listeners and a lazily created singleton whose dispatchUpdate
 * broadcasts a progress value of 0 to every registered listener. The set locks its own list for
 * add, remove and broadcast, so these never overlap across threads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {
    public static EventDispatcher instance;
    public static ProgressListenerSet listeners = new ProgressListenerSet() {
        public final List<ProgressListener4> listeners = new ArrayList<>();

        @Override
        public void onProgress(int i) {
            synchronized (this.listeners) {
                for (ProgressListener4 listener : this.listeners) {
                    // Callbacks run under the lock on the live list, so a listener must not add or
                    // remove listeners from inside onProgress.
                    listener.onProgress(i);
                }
            }
        }

        @Override
        public synchronized void addListener(ProgressListener4 progressListener) {
            synchronized (this.listeners) {
                // Null and duplicate listeners are ignored, so each listener is called at most
                // once per broadcast.
                if (progressListener != null) {
                    if (!this.listeners.contains(progressListener)) {
                        this.listeners.add(progressListener);
                    }
                }
            }
        }

        @Override
        public void removeListener(ProgressListener4 progressListener) {
            synchronized (this.listeners) {
                this.listeners.remove(progressListener);
            }
        }
    };

    public static synchronized EventDispatcher getInstance() {
        EventDispatcher eventDispatcher;
        synchronized (EventDispatcher.class) {
            // Created on first call; both the method and the block lock the class, so only one
            // instance is made.
            if (instance == null) {
                instance = new EventDispatcher();
            }
            eventDispatcher = instance;
        }
        return eventDispatcher;
    }

    public static ProgressListenerSet getListeners() {
        return listeners;
    }

    public void dispatchUpdate() {
        listeners.onProgress(0);
    }
}
