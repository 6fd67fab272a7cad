/*
 * Holds a shared Context and notifies registered listeners whenever it is set, including listeners
 * added after it was set.
 */
package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Context的监听注册类
 */
public final class ContextListenerRegistry {
    public volatile Context context;
    /**
     * The copy-on-write set lets setContext iterate while listeners are being added, and stores an
     * equal listener only once.
     */
    public final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * 添加监听，若context已设置则立即通知
     * @param listener 监听器
     */
    public void addListener(ContextListener listener) {
        this.listeners.add(listener);
        // The volatile field is read once, so the null check and the callback use the same
        // Context.
        Context current = this.context;
        if (current != null) {
            listener.onContextReady(current);
        }
    }

    /**
     * 设置context，并且触发监听的调用
     * @param context 新的context
     */
    public void setContext(Context context) {
        this.context = context;
        for (ContextListener listener : listeners) {
            listener.onContextReady(context);
        }
    }

    public void clearContext() {
        // Listeners are not told the Context was cleared.
        this.context = null;
    }
}
