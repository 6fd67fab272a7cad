/* Stand-in for the HMS upload SDK's statistics collector (com.huawei.hms.framework.network.upload.internal.utils). */
package com.huawei.hms.framework.network.upload.internal.utils;

public class CollectUtil {
}
