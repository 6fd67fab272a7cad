package unnamed;

import java.util.HashMap;

/**
 * Package name map used by the app label and icon lookups.
 */
public class DefaultPkgName {
    private static final DefaultPkgName INSTANCE = new DefaultPkgName();

    private final HashMap<String, String> map = new HashMap<>();

    public static DefaultPkgName getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> getDefaultPkgMap() {
        return map;
    }
}
