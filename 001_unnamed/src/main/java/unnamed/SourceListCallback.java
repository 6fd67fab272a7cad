package unnamed;

import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.util.ArrayList;

/**
 * Told the sources that SourceScanNotifyTask wrote: the quick-access ones, then the received and
 * downloaded ones.
 */
public interface SourceListCallback {
    void onSourceListLoaded(ArrayList<SourceBean> sources);

    void onDownloadSourceListLoaded(ArrayList<SourceBean> sources);
}
