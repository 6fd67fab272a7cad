/*
 * Holds a system-parameter record parsed by Gson: its map object comes from the JSON key
 * "SystemParameter", while date, id and version bind to keys equal to their field names.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

public class HiCloudSysParam {
    public String date;
    @SerializedName("SystemParameter")
    public HiCloudSysParamMap hiCloudSysParamMap;
    public String id;
    /**
     * version is a primitive long, so an absent key leaves it 0 rather than null.
     */
    public long version;

    public String getDate() {
        return this.date;
    }

    public HiCloudSysParamMap getHiCloudSysParamMap() {
        return this.hiCloudSysParamMap;
    }

    public String getId() {
        return this.id;
    }

    public long getVersion() {
        return this.version;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHiCloudSysParamMap(HiCloudSysParamMap hiCloudSysParamMap) {
        this.hiCloudSysParamMap = hiCloudSysParamMap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
