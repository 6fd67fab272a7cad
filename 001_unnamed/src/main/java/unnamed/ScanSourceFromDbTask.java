/*
 * Loads source beans keyed 0 for apps and 1 for documents and caches every non-null bean in
 * RecentSourceCache by package name. It then passes each list to the optional ScanCallback.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ScanSourceFromDbTask extends BaseTask2 {

    public ScanCallback listener;

    public ScanSourceFromDbTask(ScanCallback listener) {
        this.listener = listener;
    }

    @Override
    public void doTask() {
        FilesLogger.logInfo("ScanSourceFromDBTask", "doTask start");
        HashMap<Integer, ArrayList<SourceBean>> map = SourceBeanPresenter.getSourceBeanMap();

        ArrayList<SourceBean> sourceAppList = map.get(0);
        ArrayList<SourceBean> sourceDocList = map.get(1);

        //将获取到的来源应用信息存入缓存
        HashMap<String, SourceBean> pkgSourceMap = new HashMap<>();
        ArrayList<SourceBean> allSourceList = new ArrayList<>();
        allSourceList.addAll(sourceAppList);
        allSourceList.addAll(sourceDocList);
        for (int i = 0; i < allSourceList.size(); i++) {
            SourceBean sourceBean = allSourceList.get(i);
            if (sourceBean != null) {
                // A later bean with the same package name replaces an earlier one, so document
                // entries win over app entries.
                pkgSourceMap.put(sourceBean.getPkgName(), sourceBean);
            }
        }
        RecentSourceCache.setSourceCache(pkgSourceMap);

        // The logged size counts apps only.
        FilesLogger.logInfo("ScanSourceFromDBTask", "doTask end, sourceList.size = " + sourceAppList.size());
        if (listener != null) {
            listener.onSourceAppListLoaded(sourceAppList);
            listener.onSourceDocListLoaded(sourceDocList);
        }
    }

    @Override
    public void onCancel() {
        // 不需要做任何操作
    }
}
