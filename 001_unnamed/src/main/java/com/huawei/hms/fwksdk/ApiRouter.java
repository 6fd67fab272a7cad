package com.huawei.hms.fwksdk;

/**
 * Decides which API serves a call from a kit SDK of the given name, API level and version.
 */
public interface ApiRouter {
    RouterMessage route(String sdkName, String apiName, String apiLevel, String sdkVersion);

    RouterMessage route(String sdkName, String apiName, String apiLevel, String sdkVersion, String extra);
}
