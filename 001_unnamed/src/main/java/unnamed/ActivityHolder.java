package unnamed;

import android.content.Context;

/**
 * The app's own storage. Paths under its data directory belong to the app itself, not to the
 * user's files, so the safe box checks leave them out.
 */
public final class ActivityHolder {
    private ActivityHolder() {
    }

    public static boolean isActivityPath(String path) {
        Context context = AppManager.getInstance().getContext();
        if (path == null || context == null) {
            return false;
        }
        String dataDir = context.getApplicationInfo().dataDir;
        return dataDir != null && (path.equals(dataDir) || path.startsWith(dataDir + "/"));
    }
}
