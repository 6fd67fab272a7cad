package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The values the cloud server handed this device for the signed-in account, and the report of
 * the device's sign-in state back to it. No cloud server answers on this build, so the values
 * stay empty and the report is only logged.
 */
public final class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    /** Forgets the account's values (on logout). */
    public void clear() {
        values.clear();
    }

    /** Reports whether this device (by its id) is signed in; the id itself is not logged. */
    public void report(Context context, String deviceId, boolean signedIn) {
        if (context == null || deviceId == null || deviceId.isEmpty()) {
            FilesLogger.i("ServerConfig", "report skipped: no context or device id");
            return;
        }
        FilesLogger.i("ServerConfig", "report device state, signed in: " + signedIn);
    }

    /** The consumer site's address the server handed over; none here, so the caller opens its page without it. */
    public String getConsumerUrlHost() throws CloudException {
        String host = values.get("consumerUrlHost");
        if (host == null) {
            throw new CloudException(9008, "no consumer url host");
        }
        return host;
    }
}
