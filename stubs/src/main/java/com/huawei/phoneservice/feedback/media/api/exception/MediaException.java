// Stand-in for the maker's feedback SDK media picker (phoneservice) MediaException: an error code
// with its cause.
package com.huawei.phoneservice.feedback.media.api.exception;

public class MediaException extends Exception {
    private final int code;

    public MediaException(int code, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
