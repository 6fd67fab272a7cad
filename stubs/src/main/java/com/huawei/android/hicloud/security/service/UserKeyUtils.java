// Stand-in for the HiCloud host SDK's user key store (com.huawei.android.hicloud.security.service.UserKeyUtils): this app keeps no sync user key, so clearing it has nothing to drop.
package com.huawei.android.hicloud.security.service;

public final class UserKeyUtils {
    private static final UserKeyUtils INSTANCE = new UserKeyUtils();

    private UserKeyUtils() {
    }

    public static UserKeyUtils getInstance() {
        return INSTANCE;
    }

    public void clearSyncUser() {
    }
}
