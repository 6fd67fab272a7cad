/*
 * Extends ICallback without adding members, giving the same progress contract a separate type
 * name.
 */
package com.huawei.android.hicloud.connect.progress;

public abstract interface ICloudAlbumCallback
  extends ICallback
{
}
