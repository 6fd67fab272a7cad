/*
 * Request bean carrying a map of switch status strings and an upload mode, which toString renders
 * as JSON text.
 */
package com.huawei.hicloud.request.basic.bean;

import com.google.gson.Gson;

import java.util.Map;

public class BasicSwitchRegisterReq extends BasicBaseReq {
    private Map<String, String> swStatusMap;
    private String uploadMode;

    public BasicSwitchRegisterReq(Map<String, String> swStatusMap, String uploadMode) {
        // Passes its own class name string to BasicBaseReq instead of a value from the caller.
        super("BasicSwitchRegisterReq");
        this.swStatusMap = swStatusMap;
        this.uploadMode = uploadMode;
    }

    public Map<String, String> getSwStatusMap() {
        return swStatusMap;
    }

    public void setSwStatusMap(Map<String, String> swStatusMap) {
        this.swStatusMap = swStatusMap;
    }

    public String getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(String uploadMode) {
        this.uploadMode = uploadMode;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call, and by default Gson skips null fields, so an unset map
        // is left out of the text.
        return new Gson().toJson(this);
    }
}
