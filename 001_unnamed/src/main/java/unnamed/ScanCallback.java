package unnamed;

import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.util.ArrayList;

/**
 * Told the quick-access sources that ScanSourceFromDbTask read back from the source table: the
 * apps' ones, then the received and downloaded ones.
 */
public interface ScanCallback {
    void onSourceAppListLoaded(ArrayList<SourceBean> sources);

    void onSourceDocListLoaded(ArrayList<SourceBean> sources);
}
