package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Decides whether an attempt of HttpClientHolder is a retry after a failure and runs it: an
 * attempt after a failed one (errorType set) is a retry, logged with the error that caused it.
 */
public class RetryHelper {
    private static final String TAG = "RetryHelper";

    /**
     * Runs one attempt of a request.
     */
    public interface RequestExecutor {
        Response execute(Request.Builder builder) throws IOException;
    }

    public static boolean shouldRetry(String host, String errorType, int spent) {
        return spent > 0 && errorType != null && !errorType.isEmpty();
    }

    public static Response executeRetry(String url, String host, String errorType, IOException lastException,
            Request.Builder builder, RequestExecutor executor) throws IOException {
        FilesLogger.i(TAG, "retry " + host + " after " + errorType
                + (lastException == null ? "" : ": " + lastException.getMessage()));
        return executor.execute(builder);
    }

    /** The kind of an IO failure: the simple name of its class. */
    public static String getErrorType(IOException e) {
        return e == null ? "" : e.getClass().getSimpleName();
    }
}
