/*
 * Callback for notification broadcasts wrapped in a HiCloudSafeIntent.
 */
package com.huawei.android.hicloud.commonlib.receiver;

import android.content.Context;

import com.huawei.hicloud.base.common.HiCloudSafeIntent;

public interface CommonNotifyCallBack {
    /**
     * Returning true makes CommonNotifyReceiver.dispatchNotify remove this callback from the
     * registry.
     */
    boolean handleNotify(Context context, HiCloudSafeIntent hiCloudSafeIntent);
}
