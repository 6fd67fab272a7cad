/* Stand-in for the HMS upload SDK (com.huawei.hms.framework.network.upload): a failed or interrupted upload. */
package com.huawei.hms.framework.network.upload;

public class UploadException extends Exception {
    private final int errorCode;

    public UploadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
