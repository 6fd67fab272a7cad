/*
 * Static helpers that store and read an IBinder in a Bundle under the given key string.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

public final class BundleBinderUtils {

    public static IBinder getBinder(Bundle bundle, String activityName) {
        return bundle.getBinder(activityName);
    }

    public static void putBinder(Bundle bundle, String activityName, IBinder iBinder) {
        bundle.putBinder(activityName, iBinder);
    }
}
