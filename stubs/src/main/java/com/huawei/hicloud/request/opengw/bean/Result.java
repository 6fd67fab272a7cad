// Stand-in for the HiCloud open-gateway SDK's batch result bean (the maker's SDK is not served):
// the list of items that failed, each with its name and error code.
package com.huawei.hicloud.request.opengw.bean;

import java.util.ArrayList;
import java.util.List;

public class Result {
    private final List<ErrMsg> failList = new ArrayList<>();

    public List<ErrMsg> getFailList() {
        return failList;
    }

    public static class ErrMsg {
        private String name;

        private int errCode;

        public String getName() {
            return name;
        }

        public int getErrCode() {
            return errCode;
        }
    }
}
