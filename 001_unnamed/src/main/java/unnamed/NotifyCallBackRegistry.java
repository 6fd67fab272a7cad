package unnamed;

import com.huawei.android.hicloud.commonlib.receiver.CommonNotifyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The callbacks that want the common notify broadcasts: the list EventBus2 registers into, so any
 * instance sees the same callbacks.
 */
public class NotifyCallBackRegistry {
    private static final List<CommonNotifyCallBack> CALLBACKS = AlarmNotifyManager.callbacks;

    public List<CommonNotifyCallBack> getCallBacks() {
        return new ArrayList<>(CALLBACKS);
    }

    public void remove(CommonNotifyCallBack callBack) {
        CALLBACKS.remove(callBack);
    }
}
