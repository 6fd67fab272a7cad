/*
 * Callback that returns a file manager name string for a given Context.
 */
package com.huawei.hicloud.base.common;

import android.content.Context;

public interface BaseCommonCallback {
    String getFileManagerName(Context context);
}
