/*
 * Callback contract that receives progress as a count against a total and answers whether the work
 * should stop.
 */
package com.huawei.android.hicloud.connect.progress;

public abstract interface ICallback
{
  public abstract void onProgress(long progress, long total);

  public abstract boolean onStop();
}
