/* Stand-in for the HMS SDK (com.huawei.hms.common.internal): the header of HMS Core's reply to a call. */
package com.huawei.hms.common.internal;

import android.os.Parcelable;

public class ResponseErrorCode {
    private final int statusCode;

    private final int errorCode;

    private final String errorReason;

    private final Parcelable parcelable;

    public ResponseErrorCode(int statusCode, int errorCode, String errorReason, Parcelable parcelable) {
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        this.parcelable = parcelable;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public Parcelable getParcelable() {
        return parcelable;
    }

    /**
     * A resolution would be an intent that HMS Core sends with the error; the stand-in sends none.
     */
    public boolean hasResolution() {
        return false;
    }
}
