package com.huawei.hidisk.cloud.drive.expand.model;

/**
 * One request of an expand batch (BatchRequest.batchReq).
 */
public class SingleRequest<T> extends com.huawei.cloud.base.json.GenericJson {
}
