package unnamed;

import java.util.HashMap;

/**
 * Package name map used by the app label and icon lookups.
 */
public class PackageAliasManager {
    private static final PackageAliasManager INSTANCE = new PackageAliasManager();

    private final HashMap<String, String> map = new HashMap<>();

    public static PackageAliasManager getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> getAliasMap() {
        return map;
    }
}
