package unnamed;

import com.huawei.android.hicloud.commonlib.receiver.CommonNotifyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callbacks that want the common notify broadcasts; one list for the whole process, so any
 * instance sees the same callbacks.
 */
public class NotifyCallBackRegistry {
    private static final List<CommonNotifyCallBack> CALLBACKS = new CopyOnWriteArrayList<>();

    public List<CommonNotifyCallBack> getCallBacks() {
        return new ArrayList<>(CALLBACKS);
    }

    public void remove(CommonNotifyCallBack callBack) {
        CALLBACKS.remove(callBack);
    }
}
