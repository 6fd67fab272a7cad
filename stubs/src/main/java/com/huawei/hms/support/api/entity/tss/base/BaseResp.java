/* Stand-in for the HMS TSS SDK (com.huawei.hms.support.api.entity.tss.base): a reply of the trusted storage service. */
package com.huawei.hms.support.api.entity.tss.base;

import com.huawei.hms.core.aidl.IMessageEntity;

public abstract class BaseResp implements IMessageEntity {
}
