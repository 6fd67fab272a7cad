package unnamed;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    public static final long serialVersionUID = 1L;

    public HttpStatusException(int i) {
        this("Http request failed", i);
    }

    public HttpStatusException(String str, int i) {
        this(str, i, null);
    }

    /**
     * For example, (404) gives "Http request failed, status code: 404".
     */
    public HttpStatusException(String str, int i, Throwable th) {
        super(str + ", status code: " + i, th);
    }
}
