/*
 * Two separate OkHttpClientFactory instances call fetchItem, first with 30 and then with 5, and
 * get the same OkHttpClient object. The settings come from the first call: 30-second connect, read
 * and write timeouts, a 59-second ping interval, a dispatcher limited to 64 requests in all and 8
 * per host, and retry on connection failure.
 */
package com.huawei.cloud.client.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Drive client's HTTP client, as OkHttpTransport fetches it (fetchItem(30)): one client per
 * process, fixed by the first call's timeout, whichever factory asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpClientFactoryTest {
    @Test
    public void firstFetchFixesTheSharedClient() throws Exception {
        OkHttpClient first = new OkHttpClientFactory(RuntimeEnvironment.getApplication()).fetchItem(30);
        // By now the client exists, so this 5 changes nothing.
        OkHttpClient second = new OkHttpClientFactory(RuntimeEnvironment.getApplication()).fetchItem(5);

        assertSame(first, second);
        // The first call's 30 seconds becomes 30 000 ms.
        assertEquals(30_000, second.connectTimeoutMillis());
        assertEquals(30_000, second.readTimeoutMillis());
        assertEquals(30_000, second.writeTimeoutMillis());
        assertEquals(59_000, second.pingIntervalMillis());
        assertEquals(64, second.dispatcher().getMaxRequests());
        assertEquals(8, second.dispatcher().getMaxRequestsPerHost());
        assertTrue(second.retryOnConnectionFailure());
    }
}
