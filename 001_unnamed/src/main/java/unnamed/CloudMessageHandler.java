package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hidisk.common.presenter.interfaces.SearchCloudListener;

import java.lang.ref.WeakReference;

/**
 * Hands the results of cloud operations (delete, rename, clear cache...) to the listener on the
 * main thread. The listener is held weakly, so a closed screen is not kept alive by a late result.
 */
public class CloudMessageHandler extends Handler {
    private final WeakReference<SearchCloudListener> listenerRef;

    public CloudMessageHandler(SearchCloudListener listener) {
        super(Looper.getMainLooper());
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        SearchCloudListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleRefreshUI(msg);
        }
    }
}
