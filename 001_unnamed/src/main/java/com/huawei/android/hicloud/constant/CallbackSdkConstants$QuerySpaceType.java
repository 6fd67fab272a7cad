/*
 * Declares an interface type that has no fields or methods.
 */
package com.huawei.android.hicloud.constant;

public abstract interface CallbackSdkConstants$QuerySpaceType
{
}
