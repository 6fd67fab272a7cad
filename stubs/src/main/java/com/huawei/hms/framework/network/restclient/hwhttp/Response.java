/* Stand-in for the HMS network kit's old HTTP response type (restclient.hwhttp): named by the deprecated web-socket API; no member is called. */
package com.huawei.hms.framework.network.restclient.hwhttp;

public class Response {
}
