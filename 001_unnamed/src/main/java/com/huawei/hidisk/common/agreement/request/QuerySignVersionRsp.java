package com.huawei.hidisk.common.agreement.request;

import java.util.ArrayList;

/**
 * The terms service's answer to a version query: the latest version per agreement type.
 */
public class QuerySignVersionRsp {
    private ArrayList<GetVersionInfo> versionInfo;

    public ArrayList<GetVersionInfo> getGetVersionInfo() {
        return versionInfo;
    }
}
