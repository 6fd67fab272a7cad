// Stand-in for the search service client's connection callback (HiSearch).
package com.huawei.nb.searchmanager.client.connect;

public interface ServiceConnectCallback {
    void onConnect();

    void onDisconnect();
}
