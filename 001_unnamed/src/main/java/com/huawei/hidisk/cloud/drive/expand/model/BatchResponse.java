/*
 * Holds the replies to a batch call as a list of SingleResponse entries in the batchRes JSON
 * field.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.util.Key;

import java.util.List;

/**
 * 批量返回json格式
 */
public class BatchResponse extends com.huawei.cloud.base.json.GenericJson {

    /**
     * Null until set or parsed; the getter returns the stored list itself, not a copy.
     */
    @Key
    public List<SingleResponse> batchRes;

    /**
     * 批量请求的response集合
     */
    public List<SingleResponse> getBatchRes() {
        return this.batchRes;
    }

    /**
     * 设置批量请求response
     */
    public void setBatchRes(List<SingleResponse> batchRes) {
        this.batchRes = batchRes;
    }


}
