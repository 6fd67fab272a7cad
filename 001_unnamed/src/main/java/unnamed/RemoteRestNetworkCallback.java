/*
 * Receives the NetworkKit initialization result and writes an info log under the RemoteRestClient
 * tag saying whether initialization succeeded or failed.
 */
package unnamed;

import com.huawei.hms.network.NetworkKit;

/**
 * 远程网络连接回调函数
 */
public class RemoteRestNetworkCallback extends NetworkKit.Callback {
    public RemoteRestNetworkCallback(com.huawei.wisesecurity.ucs_credential.i0 wrapper) {
        super();
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            LogFormatter.info("RemoteRestClient", "Networkkit init success");
        } else {
            LogFormatter.info("RemoteRestClient", " Networkkit init failed");
        }
    }
}
