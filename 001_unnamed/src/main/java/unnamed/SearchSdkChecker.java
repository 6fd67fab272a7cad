package unnamed;

import android.content.Context;

/**
 * Whether the device search service can be used: its client library must be on board and a
 * context given to bind with.
 */
public class SearchSdkChecker {
    public static boolean isSupportHwSearchService(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Class.forName("com.huawei.nb.searchmanager.client.SearchServiceProxy");
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
