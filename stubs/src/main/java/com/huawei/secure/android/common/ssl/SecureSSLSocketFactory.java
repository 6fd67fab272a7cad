/* Stand-in for the maker's secure SDK class SecureSSLSocketFactory: a TLS socket factory over SecureX509TrustManager, and the platform's host name check as the strict verifier. */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class SecureSSLSocketFactory {
    public static final HostnameVerifier STRICT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    private SecureSSLSocketFactory() {
    }

    public static SSLSocketFactory getInstance(Context context)
            throws IOException, GeneralSecurityException, IllegalAccessException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] {new SecureX509TrustManager(context)}, null);
        return sslContext.getSocketFactory();
    }
}
