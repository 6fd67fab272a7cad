// Stand-in for the maker's on-device search service client (HiSearch). The service is absent:
// connect never reaches it, the index form version is unknown (-1), and every index operation
// fails, handing back all the entries or ids it was given as not done.
package com.huawei.nb.searchmanager.client;

import android.content.Context;

import com.huawei.nb.searchmanager.client.connect.ServiceConnectCallback;
import com.huawei.nb.searchmanager.client.model.IndexData;
import com.huawei.nb.searchmanager.client.model.IndexForm;

import java.util.ArrayList;
import java.util.List;

public class SearchServiceProxy {
    public SearchServiceProxy(Context context) {
    }

    public boolean connect(ServiceConnectCallback callback) {
        return false;
    }

    public boolean disconnect() {
        return false;
    }

    public boolean hasConnected() {
        return false;
    }

    public int getIndexFormVersion(String pkgName) {
        return -1;
    }

    public int setIndexForm(String pkgName, int version, List<IndexForm> indexFormList) {
        return 0;
    }

    public int clearIndexForm(String pkgName) {
        return 0;
    }

    public int clearIndex(String groupId, String pkgName, List<String> fieldNames) {
        return 0;
    }

    public List<String> deleteByTerm(String groupId, String pkgName, String fieldName, List<String> values) {
        return values == null ? new ArrayList<>() : new ArrayList<>(values);
    }

    public List<IndexData> update(String groupId, String pkgName, List<IndexData> indexDataList) {
        return indexDataList == null ? new ArrayList<>() : new ArrayList<>(indexDataList);
    }
}
