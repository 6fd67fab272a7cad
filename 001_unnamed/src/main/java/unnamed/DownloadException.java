package unnamed;

/**
 * A failed download or share-link call: code is the kind of failure, subCode a second code (the
 * HTTP status or a sub code), detail the place that failed.
 */
public class DownloadException extends Exception {
    private final int code;

    private final int subCode;

    private final String detail;

    public DownloadException(String message) {
        this(0, 0, message, null);
    }

    public DownloadException(int code, String message) {
        this(code, 0, message, null);
    }

    public DownloadException(int code, String message, String detail) {
        this(code, 0, message, detail);
    }

    public DownloadException(int code, int subCode, String message) {
        this(code, subCode, message, null);
    }

    private DownloadException(int code, int subCode, String message, String detail) {
        super(message);
        this.code = code;
        this.subCode = subCode;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public int getStatusCode() {
        return subCode;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "DownloadException{code=" + code + ", subCode=" + subCode + ", message=" + getMessage() + "}";
    }
}
