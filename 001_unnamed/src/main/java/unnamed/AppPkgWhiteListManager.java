package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The apps (package name or primary directory, mapped to the same) whose files stay out of the
 * recent cards. Nothing in this build delivers such a list, so it is empty and no group is hidden.
 */
public final class AppPkgWhiteListManager {
    private static volatile AppPkgWhiteListManager instance;

    private final Map<String, String> whiteMap = new HashMap<>();

    private AppPkgWhiteListManager() {
    }

    public static AppPkgWhiteListManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPkgWhiteListManager.class) {
                if (instance == null) {
                    instance = new AppPkgWhiteListManager();
                }
            }
        }
        return instance;
    }

    public Map<String, String> getWhiteMap() {
        return Collections.unmodifiableMap(whiteMap);
    }
}
