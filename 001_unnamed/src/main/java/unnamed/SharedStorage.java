package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the app (SiteListInfoStore).
 */
public class SharedStorage {
    public final SharedPreferences preferences;

    public SharedStorage(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
