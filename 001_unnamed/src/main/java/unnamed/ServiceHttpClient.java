/*
 * Makes one blocking HTTP POST per call. The host comes from GRS for the given key under the
 * hicloud service, the path is appended to it, and the body is sent as UTF-8 JSON with 10-second
 * connect and read timeouts. Failures reach the caller as CloudException: code 3012 when no host
 * is found, the HTTP status for a non-2xx answer, 3001 for an IOException. The connection is
 * disconnected in the finally block whenever one was opened.
 */
package unnamed;

import com.huawei.hms.framework.network.grs.GrsApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts JSON to the hicloud service hosts that GRS names (upgrade, config and terms services)
 * and returns the answer body.
 */
public class ServiceHttpClient {
    public static final String GRS_SERVICE = "com.huawei.cloud.hicloud";

    /**
     * Posts body to the path under the host GRS gives for key; no host, a failed connection or a
     * non-2xx answer throws CloudException.
     */
    public static String post(String key, String path, String body) throws CloudException {
        String host = GrsApi.synGetGrsUrl(GRS_SERVICE, key);
        if (host == null || host.isEmpty()) {
            throw new CloudException(3012, "no service address for " + key, "ServiceHttpClient");
        }
        HttpURLConnection connection = null;
        try {
            // host and path are joined with no separator, so the path needs a leading '/' when the
            // host ends without one.
            connection = (HttpURLConnection) new URL(host + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Integer division keeps only the hundreds digit: 204 / 100 = 2 passes, while 302 /
            // 100 = 3 throws.
            if (code / 100 != 2) {
                throw new CloudException(code, "http status " + code, "ServiceHttpClient");
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Stops at end of stream, where read returns -1.
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            throw new CloudException(3001, "request failed: " + e.getMessage(), "ServiceHttpClient");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
