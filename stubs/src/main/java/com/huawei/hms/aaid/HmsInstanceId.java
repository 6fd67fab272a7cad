/*
 * Stand-in for HMS Core's push instance id (com.huawei.hms.aaid.HmsInstanceId): no push service
 * runs here, so the instance id is made on this device and no push token is ever issued.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.UUID;

public class HmsInstanceId {
    private static final String ID = UUID.randomUUID().toString();

    private static final HmsInstanceId INSTANCE = new HmsInstanceId();

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    public String getId() {
        return ID;
    }

    /** No push service: no token (null). */
    public String getToken(String appId, String scope) {
        return null;
    }
}
