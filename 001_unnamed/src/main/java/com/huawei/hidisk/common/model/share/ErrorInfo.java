package com.huawei.hidisk.common.model.share;

import java.util.List;

/** The "error" object of a drive server's reply: the HTTP-like code and the details. */
public class ErrorInfo {
    public int code;

    public String message;

    public List<ErrorDetail> errorDetail;
    /** The risk-control figures of an account that may not share (a ban). */
    public ErrorData errorData;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ErrorDetail> getErrorDetail() {
        return errorDetail;
    }

    public ErrorData getErrorData() {
        return errorData;
    }
}
