/*
 * Reports a failed HTTP request as an IOException whose message ends with the status code, as in
 * "Timeout, status code: 504"; shorter constructors chain to the full one.
 */
package unnamed;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    public static final long serialVersionUID = 1L;

    public HttpStatusException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public HttpStatusException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpStatusException(String message, int statusCode, Throwable cause) {
        super(message + ", status code: " + statusCode, cause);
    }
}
