package unnamed;

import android.content.Context;

import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS sockets for the app's own downloads and the ads SDK, checked against the trust manager that
 * the app hands the SDK next to it.
 */
public final class SslUtil {
    private SslUtil() {
    }

    public static SSLSocketFactory getSslSocketFactory(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] {new SecureX509TrustManager(context)}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            FilesLogger.e("SslUtil", "getSslSocketFactory: " + e.toString());
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    /** Checks the server's name against its certificate, as the platform does. */
    public static final javax.net.ssl.HostnameVerifier hostnameVerifier = javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier();
}
