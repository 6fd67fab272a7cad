/*
 * Declares an empty interface that has no members of its own.
 */
package com.huawei.android.hicloud.constant;

public abstract interface FamilyShareConstants$StatusCode
{
}
