package com.huawei.hidisk.cloud.router.impl;

import unnamed.AccountManager4;

/**
 * The cloud disk module's entry as the app reaches it. Only its logout step is called: b() drops
 * the signed-out account's drive state (data version and root folder id), so that the next
 * account starts from a full sync.
 */
public final class CloudDiskRouterImpl {
    private CloudDiskRouterImpl() {
    }

    public static void b() {
        AccountManager4.getInstance().clearVersions();
    }
}
