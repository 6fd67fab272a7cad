/*
 * Groups two empty nested interfaces, Key and Value, that have no members.
 */
package com.huawei.android.hicloud.constant;

public abstract interface CommonBase$CloudPayBI
{

  public static abstract interface Key
  {
  }

  public static abstract interface Value
  {
  }
}
