/*
 * Bundles a success flag, an operation string and a list of string ids into one object. The values
 * are set through the constructor or the plain setters.
 */
package com.huawei.hidisk.common.model.been.hisearch;

import java.util.List;

/**
 * 推送结束状态信息
 *
 */
public class IndexesPushResultBean {
    public boolean result;

    public String operation;

    public List<String> recordBeans;

    /**
     * Keeps the list reference it is given, so later changes the caller makes to that list show
     * through here. There is no no-argument constructor.
     */
    public IndexesPushResultBean(boolean result, String operation, List<String> recordBeans) {
        this.result = result;
        this.operation = operation;
        this.recordBeans = recordBeans;
    }

    public String getOperation() {
        return operation;
    }

    public List<String> getRecordBeans() {
        return recordBeans;
    }

    public boolean isResult() {
        return result;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRecordBeans(List<String> recordBeans) {
        this.recordBeans = recordBeans;
    }

    /**
     * Overwrites the flag that isResult reads.
     */
    public void setResult(boolean result) {
        this.result = result;
    }
}
