package com.huawei.cloud.client.okhttp;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

import unnamed.agl;
import unnamed.ago;
import unnamed.ais;
import unnamed.ItemFetcher;
import unnamed.OkHttpRequest;
import unnamed.cq;

public final class OkHttpTransport extends agl {

    /*
     * supported http request in okLib.
     */
    private static final String[] ALLOWED_METHODS = {
            "DELETE",
            "GET",
            "HEAD",
            "POST",
            "PUT",
            "PATCH"
    };
    /**
     * Factory used to create the HTTP client.
     */
    private final ItemFetcher httpClientFactory;

    /** Context object. */
    private Context context;

    static {
        // binarySearch below needs a sorted array. As declared the order is not sorted (PATCH
        // sorts before POST and PUT), so removing this sort would make lookups miss methods.
        Arrays.sort(ALLOWED_METHODS);
    }

    @Override
    public ago ˎ(String method, String url) throws IOException {
        return createOkHttpRequest(method, url);
    }

    /**
     * Constructs the OkHttpTransport with the given context.
     */
    public OkHttpTransport(Context context) {
        this.context = context;
        // Each transport gets its own factory, but the client it hands out is shared through the
        // static holder.
        this.httpClientFactory = new OkHttpClientFactory(context);
    }

    /** Gets the Context object. */
    public Context getContext() {
        return this.context;
    }
    /**
     * Returns whether the given HTTP method is supported by okLib.
     */
    @Override
    public boolean ˊ(String method) {
        // Exact, case-sensitive match, so "get" is rejected. A null method makes String.compareTo
        // throw NullPointerException.
        return Arrays.binarySearch(ALLOWED_METHODS, method) >= 0;
    }

    /**
     * @param method HTTP method case-sensitive.
     * @param url HTTP URL
     * @return {@code OkHttpRequest} to send.
     * @throws IOException I/O exception
     */
    protected OkHttpRequest createOkHttpRequest(String method, String url)
            throws IOException {
        // The method check comes before the client is fetched.
        ais.ˏ(ˊ(method), "HTTP method %s not supported", new Object[]{method});

        // 30 is the timeout in seconds. Because fetchItem caches its first client, it only takes
        // effect if this is the first fetch in the process.
        cq httpResponse = httpClientFactory.fetchItem(30);
        return new OkHttpRequest(context, httpResponse, method, url);
    }

}
