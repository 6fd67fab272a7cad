/* Stand-in for the HMS network SDK (com.huawei.hms.framework.network.restclient.hwhttp): the body of an HTTP request. */
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    public abstract String contentType();

    public abstract long contentLength() throws IOException;

    public abstract void writeTo(OutputStream out) throws IOException;

    public abstract byte[] body();
}
