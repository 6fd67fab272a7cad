package unnamed;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Hands out the HTTP client for requests with the given timeout (in seconds).
 */
public interface ItemFetcher {
    OkHttpClient fetchItem(int timeout) throws IOException;
}
