/* Stand-in for the HMS SDK (com.huawei.hms.common.internal): builds the client of an API. */
package com.huawei.hms.common.internal;

import android.content.Context;

public abstract class AbstractClientBuilder<TClient extends BaseHmsClient, TOption> {
    public abstract TClient buildClient(Context context, ClientSettings clientSettings,
        BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
        BaseHmsClient.ConnectionCallbacks connectionCallbacks);
}
