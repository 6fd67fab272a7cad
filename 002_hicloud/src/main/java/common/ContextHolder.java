package common;

import android.content.Context;

/**
 * Holds the application context for the process; set at start by MainApplication and CloudService.
 */
public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx;
    }

    public static synchronized Context getContext() {
        return context;
    }
}
