package com.huawei.hms.support.api.entity.sns;

import com.huawei.hms.core.aidl.IMessageEntity;

/**
 * SNS reply parsed by JsonUtil.jsonToEntity.
 */
public class UserUnreadMsg implements IMessageEntity {
}
