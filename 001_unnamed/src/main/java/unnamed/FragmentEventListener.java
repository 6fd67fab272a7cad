/*
 * Callback that receives a fragment event as a FragmentManager and Fragment pair.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment 事件回调接口
 *
 */
public interface FragmentEventListener {
    void onFragmentEvent(FragmentManager fragmentManager, Fragment fragment);
}
