/*
 * Empty interface for the sync account module client; it declares no methods.
 */
package com.huawei.android.hicloud.commonlib.router;

public interface ISyncAccountModuleClient {
}
