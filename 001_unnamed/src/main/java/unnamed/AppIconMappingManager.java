package unnamed;

import java.util.HashMap;

/**
 * Package name map used by the app label and icon lookups.
 */
public class AppIconMappingManager {
    private static final AppIconMappingManager INSTANCE = new AppIconMappingManager();

    private final HashMap<String, String> map = new HashMap<>();

    public static AppIconMappingManager getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> getIconMap() {
        return map;
    }
}
