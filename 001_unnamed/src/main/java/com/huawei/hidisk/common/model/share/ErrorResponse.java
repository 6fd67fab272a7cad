package com.huawei.hidisk.common.model.share;

/** A drive server's error reply: {"error": {...}}. */
public class ErrorResponse {
    public ErrorInfo error;

    public ErrorInfo getError() {
        return error;
    }
}
