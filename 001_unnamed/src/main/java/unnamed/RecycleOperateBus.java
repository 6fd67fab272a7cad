package unnamed;

import android.app.Fragment;

import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;

/**
 * Joins a recycle-bin operation to the screen that shows it: the router hands the current browser
 * fragment, which is also the listener of the operation's outcome, to the binder.
 */
public final class RecycleOperateBus {
    private RecycleOperateBus() {
    }

    /**
     * Receives the fragment and the listener that the router found.
     */
    public interface Binder {
        void bind(Fragment fragment, RecycleOperateListener listener);
    }
}
