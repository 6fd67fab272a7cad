package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the okhttp clients that HttpClientHolder keeps: the default one (20 s to connect, 30 s to
 * read and write) or one with the given connect and read/write timeouts in seconds.
 */
public class OkHttpClientFactory {
    private static final int DEFAULT_CONNECT_TIMEOUT = 20;

    private static final int DEFAULT_READ_TIMEOUT = 30;

    public static OkHttpClient createClient() {
        return createClient(DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    public static OkHttpClient createClient(int connectTimeout, int readTimeout) {
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(readTimeout, TimeUnit.SECONDS)
                .build();
    }
}
