/*
 * A class declaring no fields or methods, so its instances carry no data.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

public class CloudSpaceUsageLanguage {
}
