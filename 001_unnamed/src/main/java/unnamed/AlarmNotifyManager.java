/*
 * Keeps one static list of notification callbacks shared by all instances; unregistering logs the
 * class name and removes the callback, and getCallbacks hands out that same live list.
 */
package unnamed;

import com.huawei.android.hicloud.commonlib.receiver.CommonNotifyCallBack;

import java.util.ArrayList;
import java.util.List;

public class AlarmNotifyManager
{
    public static List<CommonNotifyCallBack> callbacks = new ArrayList<>();

    public void unregisterCallback(CommonNotifyCallBack callback)
    {
        if (null != callback)
        {
            FilesLogger.d("AlarmNotifyManager", "unRegisterCallback = " + callback.getClass().getSimpleName());
            callbacks.remove(callback);
        }
    }

    public List<CommonNotifyCallBack> getCallbacks()
    {
        return callbacks;
    }
}
