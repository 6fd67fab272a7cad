/* Stand-in for the HMS SDK (com.huawei.hms.common): a failed call that the user could resolve. */
package com.huawei.hms.common;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.api.client.Status;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(ResponseErrorCode errorCode) {
        super(new Status(errorCode.getErrorCode(), errorCode.getErrorReason()));
    }
}
