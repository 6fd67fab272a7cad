/*
 * Wraps a list of single requests, all carrying the same body type T, in the batchReq field so
 * they go out as one JSON batch.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.util.Key;

/**
 * 批量请求对象
 */
public class BatchRequest<T> extends com.huawei.cloud.base.json.GenericJson {

    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    @Key
    public java.util.List<SingleRequest<T>> batchReq;

    /**
     * 返回单个请求体集合
     */
    public java.util.List<SingleRequest<T>> getBatchReq() {
        return this.batchReq;
    }

    /**
     * 设置单个请求批量
     */
    public void setBatchReq(java.util.List<SingleRequest<T>> batchReq) {
        this.batchReq = batchReq;
    }


}
