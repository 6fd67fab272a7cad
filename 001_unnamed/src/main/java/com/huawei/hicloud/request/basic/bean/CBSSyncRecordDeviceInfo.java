/*
 * A class declaring no fields or methods, so its instances carry no data.
 */
package com.huawei.hicloud.request.basic.bean;

public class CBSSyncRecordDeviceInfo {
}
