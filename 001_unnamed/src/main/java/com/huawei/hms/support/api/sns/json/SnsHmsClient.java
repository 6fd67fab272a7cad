/*
 * Subclass of HmsClient that adds nothing of its own. The constructor hands its context, settings
 * and both connection listeners straight to the HmsClient constructor.
 */
package com.huawei.hms.support.api.sns.json;

import android.content.Context;

import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

/**
 * The connection that SNS calls run on.
 */
public class SnsHmsClient extends HmsClient {
    public SnsHmsClient(Context context, ClientSettings clientSettings,
        OnConnectionFailedListener onConnectionFailedListener, ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
