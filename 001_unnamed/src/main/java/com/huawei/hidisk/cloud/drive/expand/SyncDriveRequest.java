package com.huawei.hidisk.cloud.drive.expand;

import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.base.services.AbstractClientRequest;

import java.io.IOException;

import unnamed.CloudException;
import unnamed.FilesLogger;

/**
 * Runs one drive request on the calling thread (with a trace id when asked). A reply with an
 * error status comes back as the HttpResponseException it is; a 401 reply also drops the cached
 * client, whose token the drive no longer takes (see checkIsAtInvalid).
 */
public class SyncDriveRequest<T> {
    private static final String TAG = "SyncDriveRequest";

    private final AbstractClientRequest<T> request;

    private final boolean withDeviceHeaders;

    public SyncDriveRequest(AbstractClientRequest<T> request) {
        this(request, false);
    }

    public SyncDriveRequest(AbstractClientRequest<T> request, boolean withDeviceHeaders) {
        this.request = request;
        this.withDeviceHeaders = withDeviceHeaders;
    }

    public SyncDriveRequest(AbstractClientRequest<T> request, boolean withDeviceHeaders, boolean unused) {
        this(request, withDeviceHeaders);
    }

    public SyncDriveRequest(AbstractClientRequest<T> request, boolean withDeviceHeaders, boolean unused,
            boolean unused2) {
        this(request, withDeviceHeaders);
    }

    public SyncDriveRequest(boolean withDeviceHeaders, AbstractClientRequest<T> request, boolean unused) {
        this(request, withDeviceHeaders);
    }

    public T execute() throws CloudException, IOException {
        if (request == null) {
            throw new CloudException(3012, "request is null", TAG);
        }
        if (withDeviceHeaders && request.getHeaders().get("x-hw-trace-id") == null) {
            request.getHeaders().set("x-hw-trace-id", java.util.UUID.randomUUID().toString());
        }
        try {
            return request.execute();
        } catch (HttpResponseException e) {
            FilesLogger.e(TAG, request.getRequestMethod() + " " + request.getPath() + " failed: " + e.getStatusCode());
            if (e.getStatusCode() == 401) {
                com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager.getInstance().clearCacheDriveExpand();
            }
            throw e;
        }
    }

    /** Whether the failure says that the sign-in's token is no longer accepted. */
    public static boolean checkIsAtInvalid(Exception exception) {
        if (exception instanceof HttpResponseException) {
            return ((HttpResponseException) exception).getStatusCode() == 401;
        }
        if (exception instanceof CloudException) {
            int code = ((CloudException) exception).getCode();
            return code == 401 || code == 431;
        }
        return false;
    }
}
