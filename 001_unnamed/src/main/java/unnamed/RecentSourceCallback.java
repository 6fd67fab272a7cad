/*
 * Extends BaseCallback with three hooks, each receiving a SourceBean list, for loaded, refreshed
 * and empty recent-source results.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.util.ArrayList;

public interface RecentSourceCallback extends BaseCallback {
    void onRecentSourcesLoaded(ArrayList<SourceBean> sources);

    void onRecentSourcesRefreshed(ArrayList<SourceBean> sources);

    void onRecentSourcesEmpty(ArrayList<SourceBean> sources);
}
