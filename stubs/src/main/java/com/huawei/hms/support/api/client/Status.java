/* Stand-in for the HMS SDK (com.huawei.hms.support.api.client): the status of a failed call. */
package com.huawei.hms.support.api.client;

public class Status {
    private final int statusCode;

    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
