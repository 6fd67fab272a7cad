/*
 * Declares an empty interface with no constants or methods of its own.
 */
package com.huawei.android.hicloud.constant;

public abstract interface CommonBase$ServiceApp
{
}
