/* Stand-in for the HMS SDK (com.huawei.hms.core.aidl): a message that crosses to HMS Core. */
package com.huawei.hms.core.aidl;

public interface IMessageEntity {
}
