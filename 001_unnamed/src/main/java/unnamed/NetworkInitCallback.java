/*
 * Logs under the tag RemoteRestClient whether NetworkKit initialization succeeded or failed;
 * onResult has no other effect.
 */
package unnamed;

import com.huawei.hms.network.NetworkKit;

/**
 * NetworkKit init 回调函数
 */
public class NetworkInitCallback extends NetworkKit.Callback {
    private static final String TAG = "RemoteRestClient";

    public NetworkInitCallback(com.huawei.wisesecurity.ucs_credential.i0 pollTokenCallback) {
    }

    @Override
    public void onResult(boolean initSuccess) {
        if (initSuccess) {
            UcsLogger.info(TAG, "Networkkit init success");
        } else {
            UcsLogger.info(TAG, " Networkkit init failed");
        }
    }
}
