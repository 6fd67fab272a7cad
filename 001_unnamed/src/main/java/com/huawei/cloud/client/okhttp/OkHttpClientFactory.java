package com.huawei.cloud.client.okhttp;

import android.content.Context;

import com.huawei.Drv.Drv.Drv.Drv.e;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.AppLogger;
import unnamed.ItemFetcher;
import unnamed.ca;
import unnamed.ck;
import unnamed.cq;
import unnamed.yu;

public class OkHttpClientFactory implements ItemFetcher {

    private static Context appContext;

    private static final AppLogger LOG = AppLogger.getLogger("DefaultOkHttpClientFactory");

    /**
     * appContext is static, so the most recently constructed factory's context is the one every
     * instance uses for createSslSocketFactory and createTrustManager.
     */
    public OkHttpClientFactory(Context appContext) {
        this.appContext = appContext;
    }

    private static Context getAppContext() {
        return appContext;
    }

    /**
     * Both timeouts are in seconds. socketTimeout is applied to two builder settings, so one value
     * governs both.
     */
    public cq createHttpClient(int connTimeout, int socketTimeout) {
        cq.a builder = new cq.a();
        builder.ॱ(true);
        builder.ˎ(true);
        builder.ˊ(connTimeout, TimeUnit.SECONDS);
        builder.ˏ(socketTimeout, TimeUnit.SECONDS);
        builder.ॱ(socketTimeout, TimeUnit.SECONDS);
        builder.ˊ(new ca(8, 5L, TimeUnit.MINUTES));
        builder.ˋ(59L, TimeUnit.SECONDS);
        // On any of the caught exceptions the failure is only logged. The client is still built,
        // without the ˏ and ˋ settings from this block.
        try {
            SSLSocketFactory sslSocketFactory = createSslSocketFactory();
            X509TrustManager trustManager = createTrustManager();
            builder.ˏ(sslSocketFactory, trustManager);
            builder.ˋ(yu.ˊ);
        } catch (IOException | GeneralSecurityException | IllegalAccessException e) {
            LOG.error(e.toString());
        }
        ck dispatcher = new ck();
        dispatcher.ˏ(64);
        dispatcher.ˊ(8);
        dispatcher.ˋ(10);
        dispatcher.ˎ(8);
        builder.ˎ(dispatcher);
        return builder.ˊ();
    }

    public SSLSocketFactory createSslSocketFactory() throws IOException, GeneralSecurityException, IllegalAccessException {
        return yu.ˏ(getAppContext());
    }

    public X509TrustManager createTrustManager() throws IOException, GeneralSecurityException {
        return new e(getAppContext());
    }

    /**
     * The first call's timeout fixes the client for the process. Later calls return the cached
     * client and ignore their timeout. The lock on the class object ensures only one client is
     * ever created, even across instances.
     */
    @Override
    public cq fetchItem(int timeout) throws IOException, ClassCastException {
        synchronized (OkHttpClientFactory.class) {
            if (ClientHolder.client == null) {
                ClientHolder.client = createHttpClient(timeout, timeout);
            }
            return ClientHolder.client;
        }
    }

    /**
     * Static holder, so every factory instance shares the one client.
     */
    static class ClientHolder {
        private static cq client;
    }
}
