package unnamed;

import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxBaseFragmentProxy;

/**
 * The safe pane currently shown in the split view.
 */
public class ProxyHelper {
    private static StrongBoxBaseFragmentProxy currentProxy;

    /** The split-view pane of the list screen that owns this helper. */
    private FragmentProxy fragmentProxy;

    public static void setCurrentProxy(StrongBoxBaseFragmentProxy proxy) {
        currentProxy = proxy;
    }

    public static StrongBoxBaseFragmentProxy getCurrentProxy() {
        return currentProxy;
    }

    public FragmentProxy getFragmentProxy() {
        return fragmentProxy;
    }
}
