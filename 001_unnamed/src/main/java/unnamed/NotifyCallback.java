package unnamed;

import android.content.Context;

import com.huawei.android.hicloud.commonlib.receiver.CommonNotifyCallBack;
import com.huawei.hicloud.base.common.HiCloudSafeIntent;

/**
 * The app's own entry in the notify callbacks; it stays registered for every broadcast.
 */
public class NotifyCallback implements CommonNotifyCallBack {
    @Override
    public boolean handleNotify(Context context, HiCloudSafeIntent intent) {
        FilesLogger.i("NotifyCallback", "handleNotify requestId: " + intent.getIntExtra("requestId", 0));
        return false;
    }
}
