package com.huawei.hidisk.cloud.drive.expand.model;

/**
 * One response of an expand batch (BatchResponse.batchRes).
 */
public class SingleResponse extends com.huawei.cloud.base.json.GenericJson {
}
