// Stand-in for the HMS scan kit's encoding failure (the maker's SDK is not served).
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(Throwable cause) {
        super(cause);
    }
}
