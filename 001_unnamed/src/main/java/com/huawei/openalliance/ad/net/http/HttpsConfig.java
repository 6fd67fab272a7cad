package com.huawei.openalliance.ad.net.http;

import com.huawei.okhttp3.OkHttpClient;
import com.huawei.openalliance.ad.annotations.OuterVisible;

import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.RequestException;
import unnamed.SslSocketFactoryHelper;

/**
 * https config interface
 *
 */
@OuterVisible
public abstract class HttpsConfig {
    /**
     * Static fields are shared by every caller and stay null until set.
     */
    private static SSLSocketFactory sslSocketFactory;

    private static X509TrustManager trustManager;

    /**
     * Create trust manager x 509 trust manager.
     *
     * @return the x 509 trust manager
     *
     * @throws KeyStoreException the key store exception
     * @throws NoSuchAlgorithmException the no such algorithm exception
     */
    private static X509TrustManager createTrustManager() throws
            KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        // The first X509 trust manager is taken; returning null makes applySslConfig throw.
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Gets empty trust managers.
     *
     * @return the empty trust managers
     */
    public static TrustManager[] getEmptyTrustManagers() {
        return new TrustManager[0];
    }

    /**
     * Sets ssl socket factory.
     *
     * @param factory the factory
     */
    public static void setSslSocketFactory(final SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    /**
     * Sets trust manager.
     *
     * @param trustManager the trust manager
     */
    public static void setTrustManager(final X509TrustManager
                                               trustManager) {
        HttpsConfig.trustManager = trustManager;
    }

    /**
     * Apply ssl config.
     *
     * @param httpClient the http client
     * @throws RequestException the request exception
     */
    public static void applySslConfig(final OkHttpClient.Builder httpClient,
            boolean forceNewFactory, boolean useInnerCa) {
        try {
            SSLSocketFactory factory = null;
            X509TrustManager x509TrustManager = null;
            // When forced, stored values are ignored and a new factory and trust manager are built
            // on every call.
            if (forceNewFactory) {
                factory = SslSocketFactoryHelper.getSocketFactory(useInnerCa);
                x509TrustManager = createTrustManager();
            } else {
                // Stored values win; each missing one is filled in separately, and what is built
                // here is never written back to the static fields.
                factory = sslSocketFactory;
                x509TrustManager = trustManager;
                if (factory == null) {
                    factory = SslSocketFactoryHelper
                            .getSocketFactory(useInnerCa);
                }
                if (x509TrustManager == null) {
                    x509TrustManager = createTrustManager();
                }
            }

            // OkHttp takes the factory and trust manager as a pair, so either one being null is
            // treated as failure.
            if (factory != null && x509TrustManager != null) {
                httpClient.sslSocketFactory(factory, x509TrustManager);
            } else {
                throw new RequestException("No ssl socket factory or trust " +
                        "manager set");
            }
        } catch (Throwable t) {
            // The throwable, including a checked RequestException, reaches the caller as itself
            // rather than wrapped; the throw keyword only tells the compiler this path ends.
            throw HttpsConfig.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * Apply ssl socket factory config.
     *
     * @param httpClient the http client
     * @param forceNewFactory use last parameter factory if false
     * @param useInnerCa the inner ca flag
     *
     * @throws RequestException the request exception
     */
    public static void applySslSocketFactory(final HttpURLConnection
                                                     httpClient,
                                             boolean forceNewFactory,
            boolean useInnerCa) throws RequestException {
        // Non-HTTPS connections are left untouched without error.
        if (httpClient instanceof HttpsURLConnection) {
            HttpsURLConnection httpsClient = (HttpsURLConnection) httpClient;
            SSLSocketFactory factory = null;
            factory = sslSocketFactory;
            // Unlike applySslConfig, this path sets only the factory and never uses a trust
            // manager.
            if (forceNewFactory || factory == null) {
                factory = SslSocketFactoryHelper.getSocketFactory(useInnerCa);
            }
            if (factory != null) {
                httpsClient.setSSLSocketFactory(factory);
            } else {
                throw new RequestException("No ssl socket factory set");
            }
        }
    }

    /**
     * Rethrows the given throwable unchanged, without wrapping checked exceptions.
     *
     * @param thrown the throwable to rethrow
     * @return never returns
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the original throwable
        // propagates as-is.
        throw (T) thrown;
    }
}
