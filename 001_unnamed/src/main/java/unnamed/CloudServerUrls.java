package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;

/**
 * The addresses of the cloud service's servers (the main server, the help and agreement pages),
 * looked up by key through the routing service (GRS). A missing address fails with a
 * CloudException, so that no request goes to an empty host.
 */
public final class CloudServerUrls {
    private static final String SERVICE = "com.huawei.cloud.hicloud";

    private static final int ERROR_NO_ADDRESS = 3001;

    private static final CloudServerUrls INSTANCE = new CloudServerUrls();

    private volatile String channel = "";

    /** Failures in a row of each server host since its last success. */
    private final java.util.concurrent.ConcurrentHashMap<String, Integer> hostFailures =
            new java.util.concurrent.ConcurrentHashMap<>();

    private CloudServerUrls() {
    }

    public static CloudServerUrls getInstance() {
        return INSTANCE;
    }

    /** Remembers the analytics channel that the server addresses go with. */
    public void initServer(Context context, String channel, boolean force) {
        if (force || TextUtils.isEmpty(this.channel)) {
            this.channel = channel == null ? "" : channel;
        }
    }

    /** Forgets the channel, so that the next initServer sets it again. */
    public void reset() {
        this.channel = "";
    }

    public String getChannel() {
        return channel;
    }

    private String lookUp(String key) throws CloudException {
        String url = GrsApi.synGetGrsUrl(SERVICE, key);
        if (TextUtils.isEmpty(url)) {
            throw new CloudException(ERROR_NO_ADDRESS, "no address for " + key);
        }
        return url;
    }

    public String getServerUrl() throws CloudException {
        return lookUp("serverUrl");
    }

    public String getBaseUrl() throws CloudException {
        return lookUp("baseUrl");
    }

    public String getHelpBaseUrl() throws CloudException {
        return lookUp("helpUrl");
    }

    public String getChangeServerUrl() throws CloudException {
        return lookUp("agreementChangeUrl");
    }

    public String getChangeDetailsServer() throws CloudException {
        return getChangeServerUrl();
    }

    public String getPrivacyServerUrl() throws CloudException {
        return lookUp("privacyUrl");
    }

    public String getPrivacyServer() throws CloudException {
        return getPrivacyServerUrl();
    }

    public String getWebViewUrl() throws CloudException {
        return lookUp("webViewUrl");
    }

    public void onHostSuccess(String host) {
        hostFailures.remove(host);
    }

    public void onHostFailure(String host) {
        hostFailures.merge(host, 1, Integer::sum);
    }
}
