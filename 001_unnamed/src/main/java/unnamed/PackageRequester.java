package unnamed;

import android.content.Context;

/**
 * Hands the push token to the services that subscribe with it.
 */
public class PackageRequester {
    public static void sendToken(Context context, String token) {
        FilesLogger.i("PackageRequester", "push token received, length " + (token == null ? 0 : token.length()));
        // Kept where the cloud disk sync reads it when it subscribes to the drive's changes.
        AccountManager4.getInstance().setPushToken(token);
    }
}
