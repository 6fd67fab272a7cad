/*
 * HTTP method names, kept as plain string constants for building requests.
 */
package com.huawei.hidisk.cloud.drive.expand;

public interface RequestMethod {
    String DELETE = "DELETE";
    String GET = "GET";
    String PATCH = "PATCH";
    String POST = "POST";
    String PUT = "PUT";
}
