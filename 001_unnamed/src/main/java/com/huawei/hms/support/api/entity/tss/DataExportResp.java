/*
 * Response that parses a JSON string and keeps its exported data text.
 */
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.support.api.entity.tss.base.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

public class DataExportResp extends BaseResp {
    // 导出的数据
    private String exportedData;

    /**
     * DataExportResp
     *
     * @param resp
     * @throws JSONException
     */
    public DataExportResp(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        // getString throws JSONException when the key is absent, so a response without
        // exportedData fails construction instead of leaving the field empty; bad JSON text also
        // throws from the line above.
        exportedData = jsonObject.getString("exportedData");
    }

    public String getExportedData() {
        return exportedData;
    }

    public void setExportedData(String exportedData) {
        this.exportedData = exportedData;
    }

    @Override
    public String toString() {
        return "GetPublicKeyResp{" +
                "exportedData=" + exportedData +
                '}';
    }
}
