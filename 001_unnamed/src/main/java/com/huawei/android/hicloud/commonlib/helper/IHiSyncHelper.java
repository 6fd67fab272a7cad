/*
 * Declares a public interface with no methods, fields or nested types.
 */
package com.huawei.android.hicloud.commonlib.helper;

public interface IHiSyncHelper {
}
