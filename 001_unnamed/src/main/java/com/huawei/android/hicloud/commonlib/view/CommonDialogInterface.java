/*
 * Declares an empty interface, so implementing it requires no methods and adds no constants.
 */
package com.huawei.android.hicloud.commonlib.view;

public interface CommonDialogInterface {
}
