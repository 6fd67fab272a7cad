/*
 * Builds and shares one OkHttp client. fetchItem creates it lazily under a class lock through
 * createHttpClient, which sets the timeouts, the pool and the dispatcher limits, then tries to add
 * the socket factory and trust manager built from the stored context. That context is static, so
 * the one passed to the most recent constructor is the one later calls use.
 */
package com.huawei.cloud.client.okhttp;

import android.content.Context;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.AppLogger;
import unnamed.ItemFetcher;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class OkHttpClientFactory implements ItemFetcher {

    /**
     * Static, so every instance shares it. Constructing another factory replaces the context that
     * createSslSocketFactory and createTrustManager read.
     */
    private static Context appContext;

    private static final AppLogger LOG = AppLogger.getLogger("DefaultOkHttpClientFactory");

    public OkHttpClientFactory(Context appContext) {
        this.appContext = appContext;
    }

    private static Context getAppContext() {
        return appContext;
    }

    public OkHttpClient createHttpClient(int connTimeout, int socketTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.followRedirects(true);
        // Both timeout arguments are in seconds, and socketTimeout covers reads and writes alike.
        builder.connectTimeout(connTimeout, TimeUnit.SECONDS);
        builder.readTimeout(socketTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(socketTimeout, TimeUnit.SECONDS);
        // Keeps up to 8 idle connections, each evicted after 5 idle minutes.
        builder.connectionPool(new ConnectionPool(8, 5L, TimeUnit.MINUTES));
        builder.pingInterval(59L, TimeUnit.SECONDS);
        // On any of the caught exceptions the failure is only logged. The client is still built,
        // without the socket factory and host name settings from this block.
        try {
            SSLSocketFactory sslSocketFactory = createSslSocketFactory();
            X509TrustManager trustManager = createTrustManager();
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            builder.hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (IOException | GeneralSecurityException | IllegalAccessException e) {
            LOG.error(e.toString());
        }
        Dispatcher dispatcher = new Dispatcher();
        // At most 64 asynchronous requests run at once, 8 of them to one host. Further calls wait
        // in the dispatcher's queue.
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(8);
        builder.dispatcher(dispatcher);
        return builder.build();
    }

    public SSLSocketFactory createSslSocketFactory() throws IOException, GeneralSecurityException, IllegalAccessException {
        return SecureSSLSocketFactory.getInstance(getAppContext());
    }

    public X509TrustManager createTrustManager() throws IOException, GeneralSecurityException {
        return new SecureX509TrustManager(getAppContext());
    }

    @Override
    public OkHttpClient fetchItem(int timeout) throws IOException, ClassCastException {
        // The class lock makes the null check and the creation one step, so concurrent callers
        // share one client. Only the first call's timeout counts: fetchItem(30) then fetchItem(10)
        // both return the client with 30-second timeouts.
        synchronized (OkHttpClientFactory.class) {
            if (ClientHolder.client == null) {
                ClientHolder.client = createHttpClient(timeout, timeout);
            }
            return ClientHolder.client;
        }
    }

    static class ClientHolder {
        private static OkHttpClient client;
    }
}
