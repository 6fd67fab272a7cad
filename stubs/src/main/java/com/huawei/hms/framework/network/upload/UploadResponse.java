/* Stand-in for the HMS upload SDK (com.huawei.hms.framework.network.upload): the server's answer and timings. */
package com.huawei.hms.framework.network.upload;

import java.util.HashMap;
import java.util.Map;

public class UploadResponse {
    private final Map<String, String> extendsMap = new HashMap<>();

    public Map<String, String> getExtendsMap() {
        return extendsMap;
    }
}
