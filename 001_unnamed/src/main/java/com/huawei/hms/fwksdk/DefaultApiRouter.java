package com.huawei.hms.fwksdk;

/**
 * Routes every call to the API it names: no API has moved.
 */
public class DefaultApiRouter implements ApiRouter {
    @Override
    public RouterMessage route(String sdkName, String apiName, String apiLevel, String sdkVersion) {
        return new RouterMessage(apiName);
    }

    @Override
    public RouterMessage route(String sdkName, String apiName, String apiLevel, String sdkVersion, String extra) {
        return new RouterMessage(apiName);
    }
}
