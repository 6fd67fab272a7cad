package unnamed;

/**
 * Keys handed out by the routing service's configuration. This build reaches no routing service,
 * so no key is known: callers treat the empty answer as "key is empty".
 */
public class GrsManager {
    private static final GrsManager INSTANCE = new GrsManager();

    public static GrsManager getInstance() {
        return INSTANCE;
    }

    public String getKey(String name) {
        return null;
    }

    public String getSecureKey(String name) {
        return null;
    }
}
