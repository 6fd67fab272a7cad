/* Stand-in for the HMS network kit's byte string (restclient.hwhttp.trans): named by the deprecated web-socket API; no member is called. */
package com.huawei.hms.framework.network.restclient.hwhttp.trans;

public class ByteString {
}
