package unnamed;

import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxBaseFragmentProxy;

/**
 * The safe pane currently shown in the split view.
 */
public class ProxyHelper {
    private static StrongBoxBaseFragmentProxy currentProxy;

    public static void setCurrentProxy(StrongBoxBaseFragmentProxy proxy) {
        currentProxy = proxy;
    }

    public static StrongBoxBaseFragmentProxy getCurrentProxy() {
        return currentProxy;
    }
}
