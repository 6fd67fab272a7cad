package com.huawei.hms.fwksdk;

/**
 * A manager for {@link ApiRouter} entity.
 */
public class ApiRouterManager
{
    /**
     * Public and replaceable; both getDestApiName overloads use whatever router is set here at
     * call time.
     */
    public ApiRouter router;

    public ApiRouterManager() {
        router = new DefaultApiRouter();
    }

    /**
     * Get the destination api name
     */
    public RouterMessage getDestApiName(String sdkName, String apiName, String apiLevel, String sdkVersion) {
        return router.route(sdkName, apiName, apiLevel, sdkVersion);
    }

    /**
     * Get the destination api name with extra info
     */
    public RouterMessage getDestApiName(String sdkName,
                                        String apiName,
                                        String apiLevel,
                                        String sdkVersion,
                                        String extra) {
        return router.route(sdkName, apiName, apiLevel, sdkVersion, extra);
    }
}
