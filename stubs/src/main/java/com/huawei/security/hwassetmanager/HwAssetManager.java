// Stand-in for the maker's secure asset store (com.huawei.security.hwassetmanager.HwAssetManager),
// a device service: an in-memory store. Insert answers a handle, select and delete look it up.
package com.huawei.security.hwassetmanager;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HwAssetManager {
    public static final String BUNDLE_APPTAG = "APPTAG";
    public static final String BUNDLE_ASSETTYPE = "ASSETTYPE";
    public static final String BUNDLE_ASSETHANDLE = "ASSETHANDLE";
    public static final String BUNDLE_BATCHASSET = "BATCHASSET";
    public static final String BUNDLE_AEADASSET = "AEADASSET";
    public static final String BUNDLE_RESETFLAG = "RESETFLAG";
    public static final String BUNDLE_SYNCLIMITATION = "SYNCLIMITATION";
    public static final String BUNDLE_ACCESSLIMITATION = "ACCESSLIMITATION";

    private static final HwAssetManager INSTANCE = new HwAssetManager();
    private final Map<String, String> assets = new HashMap<>();
    private int next;

    public static HwAssetManager getInstance() {
        return INSTANCE;
    }

    public static class AssetResult {
        public int resultCode;
        public List<Object> resultInfo = new ArrayList<>();

        AssetResult(int code, Object info) {
            resultCode = code;
            if (info != null) {
                resultInfo.add(info);
            }
        }
    }

    public synchronized AssetResult assetInsert(Context context, Bundle bundle) {
        String handle = "asset" + (++next);
        assets.put(handle, bundle.getString(BUNDLE_AEADASSET));
        return new AssetResult(0, handle);
    }

    public synchronized AssetResult assetSelect(Context context, Bundle bundle) {
        String value = assets.get(bundle.getString(BUNDLE_ASSETHANDLE));
        return value == null ? new AssetResult(-1, null) : new AssetResult(0, value);
    }

    public synchronized AssetResult assetDelete(Context context, Bundle bundle) {
        return assets.remove(bundle.getString(BUNDLE_ASSETHANDLE)) == null ? new AssetResult(-1, null) : new AssetResult(0, null);
    }
}
