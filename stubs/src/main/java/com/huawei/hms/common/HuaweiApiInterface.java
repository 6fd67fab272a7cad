/* Stand-in for the HMS SDK (com.huawei.hms.common): a client API. */
package com.huawei.hms.common;

public interface HuaweiApiInterface {
    /** Marks the caller as part of HMS Core itself. */
    void setInnerHms();
}
