/*
 * Keeps two lazily created OkHttp clients shared under the class lock and sends requests through
 * them with retries. executeRequest chooses a client from the timeout, parses the URL and hands
 * off to executeWithRetry. Each attempt resolves the host in buildRequest, lets the request add
 * headers and a body, then runs the call directly or, after an earlier error, through RetryHelper.
 * Non-2xx statuses become CloudException. Host success or failure is reported to CloudServerUrls
 * only for direct attempts, and IOExceptions map to numeric codes through getErrorCode.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Helper class to hold two global copies of okhttp client instances.
 */
public class HttpClientHolder {

    public static OkHttpClient defaultClient;
    public static OkHttpClient timeoutClient;

    public static OkHttpClient getDefaultClient() {
        synchronized (HttpClientHolder.class) {
            if (defaultClient == null)
                defaultClient = OkHttpClientFactory.createClient();
            return defaultClient;
        }
    }


    /**
     * Timeout is in seconds. A single client is kept and rebuilt from the previous one whenever a
     * different timeout is requested, so alternating timeouts rebuild it on each switch. For
     * example, 30 is compared as 30000 against connectTimeoutMillis.
     */
    public static OkHttpClient getClientWithTimeout(int timeout) {
        synchronized (HttpClientHolder.class) {
            if (timeoutClient == null) {
                timeoutClient = OkHttpClientFactory.createClient(timeout, timeout);

            } else if (timeout * 1000 != timeoutClient.connectTimeoutMillis()) {
                OkHttpClient.Builder builder = timeoutClient.newBuilder();
                builder.connectTimeout(timeout, TimeUnit.SECONDS);
                builder.readTimeout(timeout, TimeUnit.SECONDS);
                builder.writeTimeout(timeout, TimeUnit.SECONDS);

                timeoutClient = builder.build();
            }
            return timeoutClient;
        }
    }

    public static <T> T executeRequest(String url, BaseHttpRequest<T> request,
                                       RequestReport downloadRequest) throws CloudException {
        return executeRequest(url, request, 3, downloadRequest);
    }

    public static <T> T executeRequest(String url, BaseHttpRequest<T> request, int retryCount,
                                       RequestReport downloadRequest) throws CloudException {
        return executeRequest(url, request, 50, retryCount, downloadRequest);
    }

    public static <T> T executeRequest(String url, BaseHttpRequest<T> request, int timeout,
                                       int retryCount, RequestReport downloadRequest) throws CloudException {
        OkHttpClient httpClient;

        // Check client, start a new client if required.
        if (timeout > 0) {
            // A timeout of exactly 50 uses the default client instead of building a timeout
            // client.
            httpClient = timeout == 50 ? getDefaultClient() : getClientWithTimeout(timeout);
        } else {
            // A zero or negative timeout ignores the caller's retry count and falls back to three
            // retries on the default client.
            retryCount = 3;
            httpClient = getDefaultClient();
        }
        return executeWithRetry(httpClient, toUrl(url), request, retryCount, downloadRequest);
    }

    /**
     * A malformed URL is reported as code 9001 with the parser's message appended.
     */
    public static URL toUrl(String url) throws CloudException {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            CloudException cloudException = new CloudException(
                    9001, url + " http failure." + e.toString());
            throw cloudException;
        }
    }


    public static <T> T executeWithRetry(OkHttpClient httpClient, URL url, BaseHttpRequest<T> request,
                                         int retryCount, RequestReport downloadRequest) throws CloudException {
        FilesLogger.d("OkHttpTemplate", "sendRequest start.");
        final String host = url.getHost();
        String errorType = "";
        IOException lastException = null;
        // With retryCount 3, generic IO failures move remaining from 3 to 2, 1 and 0, and the
        // fourth failure throws. An UnknownHostException subtracts twice, from 3 to 1 and then
        // throws, so only two attempts run.
        int remaining = retryCount;
        // Tries once more than the remaining count; host lookup failures cost an extra try.
        while (true) {
            Response response = null;
            boolean isRetry = false;
            try {
                Request.Builder builder;
                FilesLogger.d("OkHttpTemplate", "sendRequest prepare.");
                builder = buildRequest(url, request, downloadRequest);

                if (request instanceof OutputRequestBody) {
                    FilesLogger.d("OkHttpTemplate", "sendRequest doOutput.");
                    ((OutputRequestBody) request).doOutput(builder);
                }

                FilesLogger.d("OkHttpTemplate", "sendRequest execute.");
                // The third argument counts attempts already failed. The first pass sends 0 with
                // an empty errorType.
                if (RetryHelper.shouldRetry(host, errorType, retryCount - remaining)) {
                    isRetry = true;
                    response = RetryHelper.executeRetry(url.toString(), host, errorType, lastException, builder,
                            new RetryHelper.RequestExecutor() {
                                @Override
                                public Response execute(Request.Builder builder) throws IOException {
                                    Call httpRequest = httpClient.newCall(builder.build());
                                    return request.execute(httpRequest);
                                }
                            });
                } else {
                    Call httpRequest = httpClient.newCall(builder.build());
                    response = request.execute(httpRequest);
                }

                FilesLogger.d("OkHttpTemplate", "sendRequest response.");
                int status = response.code();

                //非200响应放到error里面去
                if (status / 100 != 2) {
                    ResponseBody body = response.body();
                    throw new CloudException(9000, status,
                            body == null ? "" : body.string());
                }

                recordHostResult(host, isRetry, true);
                // onResponse runs before the finally block closes the response, so the body is
                // still readable here.
                return request.onResponse(response);
            } catch (FileNotFoundException e) {
                FilesLogger.e("OkHttpTemplate", "FileNotFoundException");
                int errorCode = getErrorCode(e);
                throw new CloudException(errorCode, e.getMessage());
            } catch (IOException e) {
                lastException = e;
                int errorCode = getErrorCode(e);
                // A cancelled request stops immediately instead of retrying.
                if (request.isCanceled()) {
                    throw new CloudException(errorCode, e.getMessage());
                }
                NetworkState networkState = NetworkState.getInstance();
                boolean connected = networkState.isConnected();
                String message = host + networkState.toString() + e.toString();
                if (!connected) {
                    // No retry is attempted while the device reports no connectivity. Code 1199
                    // covers that case.
                    throw new CloudException(1199, message);
                }
                FilesLogger.e("OkHttpTemplate", "[" + remaining + "]" + message);
                errorType = RetryHelper.getErrorType(e);
                recordHostResult(host, isRetry, false);
                if (e instanceof NoRouteToHostException || e instanceof UnknownHostException) {
                    remaining--;
                }
                if (remaining <= 0) {
                    throw new CloudException(errorCode, message);
                }
                remaining--;
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }
    }

    /**
     * Attempts made through RetryHelper are left out so that host statistics reflect only direct
     * calls.
     */
    public static void recordHostResult(String host, boolean isRetry, boolean success) {
        if (isRetry) {
            return;
        }
        if (success) {
            CloudServerUrls.getInstance().onHostSuccess(host);
        } else {
            CloudServerUrls.getInstance().onHostFailure(host);
        }
    }

    public static Request.Builder buildRequest(URL url, BaseHttpRequest request, RequestReport downloadRequest) throws CloudException, IOException {
        String host = url.getHost();
        Request.Builder builder = new Request.Builder();
        // Resolves the host on every attempt. A lookup failure throws UnknownHostException inside
        // the retry loop and is counted like any other IO error.
        InetAddress inetAddress = InetAddress.getByName(host);
        if (downloadRequest != null){
            downloadRequest.setHost(host);
            downloadRequest.setHostAddress(inetAddress.getHostAddress());
        }
        builder.url(url);
        // Set before prepare so the request's own prepare step can still change the headers.
        builder.header("Host", host);
        request.prepare(builder);
        return builder;
    }

    /**
     * NoRouteToHostException is tested before SocketException because it is a subclass and would
     * otherwise get 9006. Anything unmatched becomes 9100.
     */
    public static int getErrorCode(IOException e) {
        if (e instanceof SocketTimeoutException) {
            return 9002;
        } else if (e instanceof UnknownHostException) {
            return 9003;
        } else if (e instanceof SSLException) {
            return 9004;
        } else if (e instanceof NoRouteToHostException) {
            return 9005;
        } else if (e instanceof SocketException) {
            return 9006;
        } else if (e instanceof ProtocolException) {
            return 9007;
        } else if (e instanceof FileNotFoundException) {
            return 9008;
        }
        else {
            return 9100;
        }
    }
}
