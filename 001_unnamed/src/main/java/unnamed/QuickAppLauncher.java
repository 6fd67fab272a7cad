/*
 * Turns a link string into a view intent and starts it from the application context; an empty
 * link, or no app to handle it, is only logged.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a quick-app link: the link is handed to whatever app on the device views it.
 */
public final class QuickAppLauncher {
    private static final String TAG = "QuickAppLauncher";

    private final Context context;

    private QuickAppLauncher(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static QuickAppLauncher getInstance(Context context) {
        // Each call builds a new launcher, as nothing is cached.
        return new QuickAppLauncher(context);
    }

    public void launch(String url) {
        if (TextUtils.isEmpty(url)) {
            FilesLogger.logWarn(TAG, "launch url is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the stored context is usually the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FilesLogger.logError(TAG, "no app opens the quick app link");
        }
    }
}
