/*
 * Opens the store page of the running app's package, and keeps a showing flag that callers set and
 * read and that release clears.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the user to the app's store page when the safe needs a newer version of the app.
 */
public class AppUpdateManager {
    private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    private boolean showing;

    public static AppUpdateManager getInstance() {
        return INSTANCE;
    }

    public void startUpdate(Activity activity) {
        // The market scheme goes to whichever store app handles it, keyed by this app's package
        // name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FilesLogger.e("AppUpdateManager", "no store: " + e.toString());
        }
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }

    public void release() {
        showing = false;
    }
}
