package unnamed;

import android.content.Context;

/** Told by ContextListenerRegistry once a context is set. */
public interface ContextListener {
    void onContextReady(Context context);
}
