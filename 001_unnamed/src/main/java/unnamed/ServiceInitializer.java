package unnamed;

import android.content.Context;

/**
 * Prepares the holders the services read before any module registers: the application context
 * of AppContextHolder and AppManager.
 */
public class ServiceInitializer {
    public static void init(Context context) {
        if (AppContextHolder.getInstance().getContext() == null) {
            AppContextHolder.getInstance().setContext(context);
        }
        if (AppManager.getInstance().getContext() == null) {
            AppManager.getInstance().initContext(context);
        }
        FilesLogger.i("ServiceInitializer", "init");
    }
}
