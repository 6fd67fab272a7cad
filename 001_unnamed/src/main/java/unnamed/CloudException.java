package unnamed;

/**
 * A failed cloud-disk call. code is the kind of failure (an HTTP status for a drive reply, or one
 * of the app's own codes), status a second code (the HTTP status or a sub code), message the text
 * (for a drive reply, its JSON body), extra the place that failed, and detail the drive's error
 * detail code when known. The download and share-link code catches it as the DownloadException it
 * is.
 */
public class CloudException extends DownloadException {
    private final int code;

    private final int status;

    private final String extra;

    private final String detail;

    public CloudException(int code, String message) {
        this(code, 0, message, null, null);
    }

    public CloudException(int code, String message, String extra) {
        this(code, 0, message, extra, null);
    }

    public CloudException(int code, int status, String message) {
        this(code, status, message, null, null);
    }

    public CloudException(int code, int status, String message, String extra) {
        this(code, status, message, extra, null);
    }

    public CloudException(int code, int status, String message, String extra, String detail) {
        super(code, status, message);
        this.code = code;
        this.status = status;
        this.extra = extra;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public int getSubCode() {
        return status;
    }

    public int getSubErrorCode() {
        return status;
    }

    public int getStatusCode() {
        return status;
    }

    public int getHttpStatus() {
        return status;
    }

    public String getExtra() {
        return extra;
    }

    public String getDetail() {
        return detail;
    }

    public String getDetailCode() {
        return detail;
    }

    @Override
    public String toString() {
        return "CloudException{code=" + code + ", status=" + status + ", extra=" + extra + ", message="
                + getMessage() + "}";
    }
}
