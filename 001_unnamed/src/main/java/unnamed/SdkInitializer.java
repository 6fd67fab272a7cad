package unnamed;

import android.content.Context;

/**
 * First step of initCommon. The maker SDKs (analytics, ads) are started later by the screens that
 * use them, once the user has agreed to their terms; nothing is started here.
 */
public class SdkInitializer {
    public static void init(Context context) {
        FilesLogger.i("SdkInitializer", "init");
    }
}
