/*
 * Delivers messages to a StorageFragment on the main thread and holds the fragment only through a
 * weak reference, so the handler does not keep it alive. Each message is checked against the
 * fragment's live state, and only a HiCloudSysParamMap payload is passed on to it.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.hicloud.commonlib.db.bean.HiCloudSysParamMap;
import com.huawei.hidisk.view.fragment.category.StorageFragment;

import java.lang.ref.WeakReference;

public class StorageHandler extends Handler {
    public final WeakReference<StorageFragment> fragmentRef;

    public StorageHandler(StorageFragment fragment) {
        super(Looper.getMainLooper());
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public final StorageFragment getFragment() {
        StorageFragment fragment = this.fragmentRef.get();
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                return fragment;
            }
        }
        return null;
    }

    @Override 
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        StorageFragment fragment = getFragment();
        if (fragment == null) {
            // When the fragment is gone, every queued message and callback on this handler is
            // dropped so nothing later reaches a dead screen.
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        Object obj = msg.obj;
        if (obj instanceof HiCloudSysParamMap) {
            fragment.handleSysParamMap((HiCloudSysParamMap) obj);
        }
    }
}
