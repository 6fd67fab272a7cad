package com.huawei.hms.support.api.entity.sns.internal;

import com.huawei.hms.core.aidl.IMessageEntity;

/**
 * SNS reply parsed by JsonUtil.jsonToEntity.
 */
public class GetIMStatusResp implements IMessageEntity {
}
