/*
 * Contains one empty nested interface, ColumnName, and no members of its own.
 */
package com.huawei.android.hicloud.constant;

public abstract interface CommonConstants$GalleryInfo
{

	public static abstract interface ColumnName
	{
	}
}
