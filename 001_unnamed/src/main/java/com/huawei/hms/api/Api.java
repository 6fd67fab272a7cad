package com.huawei.hms.api;

/**
 * Names an HMS Core API that a HuaweiApi client calls, typed by its options.
 */
public class Api<O> {
    private final String apiName;

    public Api(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    /**
     * Options of an API.
     */
    public interface ApiOptions {
        /**
         * Options that carry values.
         */
        interface HasOptions extends ApiOptions {
        }
    }
}
