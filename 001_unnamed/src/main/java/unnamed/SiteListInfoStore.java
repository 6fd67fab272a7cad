/*
 * A single process-wide SharedStorage under a fixed name. getInstance is synchronized, so
 * concurrent first calls create one instance, built with the first caller's context.
 */
package unnamed;

import android.content.Context;

public class SiteListInfoStore extends SharedStorage {
    public static SiteListInfoStore siteListInfoStore;

    public SiteListInfoStore(Context context, String name) {
        super(context, name);
    }

    public static synchronized SiteListInfoStore getInstance(Context context) {
        if (siteListInfoStore == null) {
            siteListInfoStore = new SiteListInfoStore(context, "com.huawei.hwid.site_list_info");
        }
        return siteListInfoStore;
    }
}
