package unnamed;

import com.huawei.cloud.client.grs.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Asks the cloud space service, which sits beside the drive at the drive server's address, for
 * the quota of the signed-in user (summary and what each module uses) and for the space one
 * module uses, read from that module's own address. Replies are the service's JSON text.
 */
public class QuotaRequest {
    private static final int TIMEOUT_MS = 15000;

    private final String service;

    private final String traceId;

    public QuotaRequest(String service, String traceId) {
        this.service = service;
        this.traceId = traceId == null ? EventCodeMapper.createTraceId("07003") : traceId;
    }

    /** A failed connection comes back as a CloudException (3001), as its callers expect. */
    public String getQuotaInfo(String[] keys) throws CloudException {
        StringBuilder query = new StringBuilder();
        try {
            for (String key : keys) {
                query.append(query.length() == 0 ? "?" : "&").append("keys=")
                        .append(URLEncoder.encode(key, "UTF-8"));
            }
            return get(baseUrl() + "/space/v1/quotaInfo" + query);
        } catch (IOException e) {
            throw new CloudException(3001, "request failed: " + e.getMessage(), "QuotaRequest");
        }
    }

    /** The space used by a module, from the address the quota reply named for it. */
    public String getUsedInfo(String url) throws IOException, CloudException {
        return get(url);
    }

    private static String baseUrl() throws CloudException {
        ServerConfig config = ServerConfig.getInstance();
        ServerConfig.DriverServer server = config == null ? null : config.getDriverServer();
        List<String> urls = server == null ? null : server.getBaseUrl();
        if (urls == null || urls.isEmpty()) {
            throw new CloudException(2, "no space server address", "QuotaRequest");
        }
        // The drive's address may end in "/", which the service's paths begin with.
        return urls.get(0).replaceAll("/+$", "");
    }

    private String get(String url) throws IOException, CloudException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty("x-hw-service", service);
        connection.setRequestProperty("x-hw-trace-id", traceId);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new CloudException(code, "space service answered " + code, "QuotaRequest");
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
