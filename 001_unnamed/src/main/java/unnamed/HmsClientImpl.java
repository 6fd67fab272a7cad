/*
 * Concrete HmsClient that adds no behavior of its own. Its constructor hands the context, client
 * settings and both connection listeners to the base constructor.
 */
package unnamed;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class HmsClientImpl extends HmsClient {
    public HmsClientImpl(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
