/*
 * Runs after the scan batch tasks: it waits for them, turns the queued pending requests into one
 * SourceBean per app id, stores the beans and hands them to the callback. doTask fixes the order:
 * waitForSubTasks, then populateSourceBeans, which builds or merges beans and then calls
 * filterSourceBeans, then the database update, and finally notifyResult. If running is already
 * cleared after the wait, a cancel message is sent instead. If a cancel arrives later, neither the
 * result nor the cancel message is sent. sourceBeans, allSourceBeans and downloadSourceBeans carry
 * the state between these steps.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.recent.QuickAccessCloudPathBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigDisplayEmptyBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigSortBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

// Waits for the scan sub tasks, builds the source beans from the queued scan items and reports them.
public class SourceScanNotifyTask<T> extends RecentSortQueue {
    /**
     * Receives the lists in notifyResult; when null, the results are only cached and stored.
     */
    public SourceListCallback callback;

    public final Handler handler;

    /**
     * Looked up once at construction; when present and reporting logged out, the stored upload
     * confirm setting plays no part in populateSourceBeans.
     */
    public CloudDiskService2 loginService = ServiceLocator.getInstance().getService(CloudDiskService2.class);

    public String fromTag;

    /**
     * Only entries of the constructor's task array that are ScanSourceBatchTask instances; doTask waits
     * until none of them is running.
     */
    public ArrayList<ScanSourceBatchTask> subTasks = new ArrayList<>();

    /**
     * Keyed by app id; a second queued item for the same app merges into the existing bean instead
     * of adding a new one.
     */
    public HashMap<String, SourceBean> sourceBeans = new HashMap<>();

    /**
     * Rebuilt by filterSourceBeans, then passed to addReceiveSource, sorted, and written to the
     * database.
     */
    public ArrayList<SourceBean> allSourceBeans = new ArrayList<>();

    /**
     * The beans whose receive download flag is 1; they are also in allSourceBeans.
     */
    public ArrayList<SourceBean> downloadSourceBeans = new ArrayList<>();

    public SourceScanNotifyTask(Queue<T> queue, Handler handler, TaskObject[] taskObjects,
        SourceListCallback callback, String fromTag) {
        super((Queue) queue);
        this.callback = callback;
        this.fromTag = fromTag;
        this.handler = handler;
        for (TaskObject taskObject : taskObjects) {
            if (taskObject instanceof ScanSourceBatchTask) {
                subTasks.add((ScanSourceBatchTask) taskObject);
            }
        }
    }

    @Override
    public void cancel() {
        // The flag is cleared before delegating so that doTask and its loops stop at their next
        // check.
        this.running = false;
        super.cancel();
    }

    @Override
    public void doTask() {
        FilesLogger.i("ScanSourceNotifyTask", "doTask");
        // Returns once no sub task is running, or on interrupt after clearing running, which leads
        // to notifyCancel.
        waitForSubTasks();
        if (running) {
            populateSourceBeans();
            // A failed database update is only logged, so the results still reach the callback.
            try {
                SourceBeanPresenter.updateSourceBeans(allSourceBeans, !RecentFileUtil.isQuickAccessSorted());
            } catch (Exception ex) {
                FilesLogger.e("ScanSourceNotifyTask", "updateSourceBeanDb error: " + ex.toString());
            }
            // Checked again because a cancel may arrive while beans are being populated.
            if (this.running) {
                notifyResult();
            }
        } else {
            notifyCancel();
        }
    }

    public final void notifyCancel() {
        FilesLogger.i("ScanSourceNotifyTask", "notifyCancel");
        Message message = Message.obtain();
        message.what = 3;
        message.obj = null;
        message.arg1 = 8;
        MessageDispatcher.getInstance().dispatchMessage(message);
    }

    public final void notifyResult() {
        FilesLogger.i("ScanSourceNotifyTask", "notifyResult");
        // The cache is filled only when it is empty, so an earlier cache is kept.
        if (RecentSourceCache.getSourceBeans().isEmpty()) {
            RecentSourceCache.setSourceCache(sourceBeans);
        }
        // The loaded list is read back from the presenter's map at key 0, not taken from
        // allSourceBeans.
        HashMap<Integer, ArrayList<SourceBean>> bean = SourceBeanPresenter.getSourceBeanMap();
        SourceListCallback sourceListCallback = this.callback;
        if (sourceListCallback != null) {
            sourceListCallback.onSourceListLoaded(bean.get(0));
            Collections.sort(downloadSourceBeans);
            this.callback.onDownloadSourceListLoaded(downloadSourceBeans);
        }
    }

    // Polls every 100 ms until no sub task is running any more.
    public final void waitForSubTasks() {
        // This local flag shadows the field: here it means some sub task is still running, while
        // the field is cleared only on interrupt.
        boolean running = true;
        while (running) {
            running = false;
            Iterator<ScanSourceBatchTask> it = subTasks.iterator();
            while (true) {
                // Stops scanning at the first running task, because one is enough to keep waiting.
                if (it.hasNext()) {
                    if (it.next().isRunning()) {
                        running = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            try {
                // The sleep also runs after a check that finds nothing running, so the wait always
                // lasts at least 100 ms, even with no sub tasks.
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                this.running = false;
                return;
            }
        }
    }

    public final void populateSourceBeans() {
        FilesLogger.i("ScanSourceNotifyTask", "setSourceBean");
        PackageManager packageManager = null;
        HashMap<String, PackageInfo> installedPackageMap = null;
        Context context = AppContextHolder.getInstance().getContext();
        // Without a context or package manager, both stay null and buildSourceBean receives nulls.
        if (context != null) {
            packageManager = context.getPackageManager();
            if (packageManager != null) {
                installedPackageMap = getInstalledPackageMap(packageManager);
            }
        }
        boolean isQuickAccessSorted = RecentFileUtil.isQuickAccessSorted();
        boolean isQuickAccessMoved = RecentFileUtil.isQuickAccessMoved();
        String orgSortStr = RecentFileUtil.getOriginalSortOrder();
        String quickAccessUploadConfirm = RecentFileUtil.getQuickAccessUploadConfirm();
        CloudDiskService2 agreementPresenter = this.loginService;
        // When logged out, the stored confirm string is replaced before parsing, so it adds no
        // packages to the white path map.
        if (agreementPresenter != null && !agreementPresenter.checkLogStatus()) {
            quickAccessUploadConfirm = "";
        }
        HashMap<String, ArrayList<String>> WhitePathMap = RecentFileUtil.parseAppPathMap(quickAccessUploadConfirm);
        HashMap<String, Integer> originalSortMap =
            RecentFileUtil.parseMovedSortMap(isQuickAccessSorted, isQuickAccessMoved, orgSortStr);
        FilesLogger.i("ScanSourceNotifyTask", "originalSortMap: " + originalSortMap.toString());
        // Requests are taken in queue order; a cancel mid-loop returns at once, which skips
        // filtering, receive sources and sorting.
        while (!pendingQueue.isEmpty()) {
            if (!this.running) {
                return;
            }
            PendingRequest item = dequeue();
            RecentConfigSortBean recentConfigSortBean = item.getSortBean();
            RecentSourceListBean recentSourceListBean = item.getSourceListBean();
            String appId = recentSourceListBean.getAppId();
            // Items without an app id and those of the listed packages are skipped.
            if (!TextUtils.isEmpty(appId) && !"com.huawei.hidisk".equals(appId) && !"com.huawei.hwid".equals(appId)) {
                int fileNum = recentConfigSortBean.getFileNum();
                long fileModifiedTime = recentConfigSortBean.getModifyTime();
                String path = item.getSourceName();
                SourceBean sourceBean = sourceBeans.get(appId);
                if (sourceBean == null) {
                    buildSourceBean(packageManager, installedPackageMap, isQuickAccessSorted, originalSortMap, item,
                        WhitePathMap);
                } else {
                    // Merging adds the folder, sums the file counts and keeps the latest time; for
                    // example, 3 files at time 100 and then 2 at time 200 give 5 files at time
                    // 200.
                    sourceBean.getSourceFolder().add(path);
                    sourceBean.setFileNum(sourceBean.getFileNum() + fileNum);
                    if (sourceBean.getLastFileTime() < fileModifiedTime) {
                        sourceBean.setLastFileTime(fileModifiedTime);
                    }
                    sourceBeans.put(appId, sourceBean);
                }
            }
        }
        // These two packages are dropped from the original order before it is resorted and
        // applied.
        originalSortMap.remove("com.huawei.hidisk");
        originalSortMap.remove("com.huawei.filemanager");
        RecentFileUtil.resortOriginalMap(originalSortMap);
        // Filtering clears and rebuilds allSourceBeans, so it must run before receive sources are
        // added to that list.
        filterSourceBeans(isQuickAccessSorted, originalSortMap);
        RecentFileUtil.addReceiveSource(context, isQuickAccessSorted, allSourceBeans, originalSortMap,
            "key_from_file_picker".equals(this.fromTag));
        if (allSourceBeans.size() > 0) {
            Collections.sort(allSourceBeans);
        }
    }

    /**
     * Sets each bean's sort and rebuilds both lists from sourceBeans. When quick access is
     * unsorted, an original order exists and the bean is not a download source, a positive
     * position from the map wins. A package absent from the map but with a positive sort is
     * appended after the map entries if the result stays within MAX_SORT; every other case gets 0.
     * For example, with 4 map entries and one package already appended, the next one gets 4 +
     * SORT_OFFSET + 1. Appended slots follow HashMap iteration order.
     */
    public final void filterSourceBeans(boolean isQuickAccessSorted, HashMap<String, Integer> originalSortMap) {
        allSourceBeans.clear();
        downloadSourceBeans.clear();
        ArrayList<String> addedPkgNames = new ArrayList<>();
        for (SourceBean sourceBean : sourceBeans.values()) {
            if (sourceBean == null) {
                continue;
            } else {
                int receiveDownload = sourceBean.getReceiveDownload();
                String pkgName = sourceBean.getPkgName();
                // A source without files takes no place unless its config displays it empty ("1";
                // without a rule it is "0", as ScanSourceBatchTask reads it).
                RecentSourceListBean config = RecentSourceCache.getSourceMap().get(pkgName);
                RecentConfigDisplayEmptyBean emptyBean = config == null ? null : config.getDisplayEmptyBean();
                // An empty source is put at 0 unless its config displays it empty.
                if (sourceBean.getFileNum() == 0 && (emptyBean == null || !"1".equals(emptyBean.getEmptyRules()))) {
                    sourceBean.setSort(0);
                }
                int sort = sourceBean.getSort();
                if (!isQuickAccessSorted && !originalSortMap.isEmpty() && receiveDownload == 0) {
                    // A package in the map with a value of 0 or less ends at 0 even if its own
                    // sort is positive, because the append branch requires the package to be
                    // absent from the map.
                    int newSort = originalSortMap.containsKey(pkgName) ? originalSortMap.get(pkgName) : 0;
                    int resultSort = 0;
                    if (newSort > 0) {
                        resultSort = newSort;
                    } else if (sort > 0 && !originalSortMap.containsKey(pkgName)) {
                        int size = originalSortMap.size() + AppConfig.SORT_OFFSET + addedPkgNames.size();
                        if (size <= AppConfig.MAX_SORT) {
                            // Recording the name before the next bean gives each appended package
                            // the next slot.
                            addedPkgNames.add(pkgName);
                            resultSort = size;
                        }
                    }
                    sourceBean.setSort(resultSort);
                }
                if (receiveDownload == 1) {
                    downloadSourceBeans.add(sourceBean);
                }
                allSourceBeans.add(sourceBean);
            }
        }
    }

    /**
     * Copies the package's stored upload state onto the new bean, plus the upload path from the
     * config's cloud path bean, or an empty path without one. A package in the white path map is
     * forced to upload confirmed and gets that category list, replacing any stored list.
     */
    public final void fillUploadInfo(RecentSourceListBean recentSourceListBean, String packageName,
        SourceBean sourceBean, HashMap<String, ArrayList<String>> WhitePathMap) {
        SourceBean storedBean = SourceBeanPresenter.getUploadBean(packageName);
        int clickCancel = storedBean.getClickCancel();
        boolean uploadConfirm = storedBean.isUploadConfirm();
        String uploadPath = "";
        QuickAccessCloudPathBean quickAccessCloudPathBean = recentSourceListBean.getQuickAccessCloudPathBean();
        if (quickAccessCloudPathBean != null) {
            uploadPath = quickAccessCloudPathBean.getUploadPathByRom();
        }
        ArrayList<String> upLoadCategoryList = storedBean.getUpLoadCategoryList();
        // A missing or empty stored list leaves the bean's list unset.
        if (upLoadCategoryList != null && !upLoadCategoryList.isEmpty()) {
            sourceBean.setUpLoadCategoryList(upLoadCategoryList);
        }
        int uploadedLastCount = storedBean.getUploadedLastCount();
        int uploadedLastTime = storedBean.getUpLoadedLastTime();
        String lastUserId = storedBean.getLastUserId();
        if (WhitePathMap.containsKey(packageName)) {
            uploadConfirm = true;
            sourceBean.setUpLoadCategoryList(WhitePathMap.get(packageName));
        }
        sourceBean.setLastUserId(lastUserId);
        sourceBean.setUploadedLastCount(uploadedLastCount);
        sourceBean.setUpLoadedLastTime(uploadedLastTime);
        sourceBean.setClickCancel(clickCancel);
        sourceBean.setUploadPath(uploadPath);
        sourceBean.setUploadConfirm(uploadConfirm);
    }

    /**
     * Creates and registers the first bean for an app id from the request's sort and config beans.
     */
    public final void buildSourceBean(PackageManager packageManager, HashMap<String, PackageInfo> installedPackageMap,
        boolean isQuickAccessSorted, HashMap<String, Integer> originalSortMap, PendingRequest item,
        HashMap<String, ArrayList<String>> WhitePathMap) {
        SourceBean sourceBean = new SourceBean();
        RecentConfigSortBean recentConfigSortBean = item.getSortBean();
        RecentSourceListBean recentSourceListBean = item.getSourceListBean();
        String packageName = recentSourceListBean.getAppId();
        int fileNum = recentConfigSortBean.getFileNum();
        long fileModifiedTime = recentConfigSortBean.getModifyTime();
        int receiveDownload = recentSourceListBean.getReceiveDownload();
        String path = item.getSourceName();
        ArrayList<String> sourceFolder = new ArrayList<>();
        // Takes the configured sort when the bean receives downloads, or when quick access is
        // unsorted and the package is not meetime while meetime sorting is disabled; otherwise the
        // sort is 0, for example with sorted quick access and receive download 0.
        int sort = (!isQuickAccessSorted
            && (!"com.huawei.meetime".equals(packageName) || !AppConfig.MEETIME_SORT_DISABLED))
            || receiveDownload == 1 ? recentSourceListBean.getConfigSort() : 0;
        if (receiveDownload == 1) {
            // Download sources are removed from the original order, so they take no slot there and
            // do not count toward its size when other packages are appended.
            originalSortMap.remove(packageName);
        }
        // A category that parses above 0 marks the source not resident (0); anything else gives 1.
        int isResident = NumberParser.parseInt(recentSourceListBean.getCategory()) > 0 ? 0 : 1;
        // Fills the display name and installed flag into the sort bean, which are read back just
        // below.
        RecentFileUtil.fillInstalledDisplayName(packageName, packageManager, recentConfigSortBean, recentSourceListBean,
            installedPackageMap);
        String dislpayName = recentConfigSortBean.getDislpayName();
        boolean installed = recentConfigSortBean.isInstalled();
        boolean isSupportUpload = HiDiskCommonUtil.isTrue(recentSourceListBean.isSupportUpload());
        sourceBean.setIsSupportUpload(isSupportUpload);
        if (isSupportUpload) {
            fillUploadInfo(recentSourceListBean, packageName, sourceBean, WhitePathMap);
        }
        sourceBean.setIsSupportUpload(isSupportUpload);
        sourceFolder.add(path);
        sourceBean.setLastFileTime(fileModifiedTime);
        sourceBean.setIsResident(isResident);
        sourceBean.setSort(sort);
        sourceBean.setSourceFolder(sourceFolder);
        sourceBean.setFileNum(fileNum);
        sourceBean.setDisplayName(dislpayName);
        sourceBean.setPkgName(packageName);
        sourceBean.setIsInstalled(installed);
        sourceBean.setReceiveDownload(receiveDownload);
        this.sourceBeans.put(packageName, sourceBean);
    }

    /**
     * Indexes installed packages by name, skipping null entries and empty names; returns null when
     * the manager or its list is null. Flag 0 asks for no extra package details.
     */
    public final HashMap<String, PackageInfo> getInstalledPackageMap(PackageManager packageManager) {
        if (packageManager == null) {
            FilesLogger.e("ScanSourceNotifyTask", "packageManager is null");
            return null;
        }
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        if (installedPackages == null) {
            return null;
        }
        HashMap<String, PackageInfo> installedMap = new HashMap<>();
        FilesLogger.i("ScanSourceNotifyTask", "installedPackages: " + installedPackages.size());
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            if (packageInfo != null) {
                String packageName = packageInfo.packageName;
                if (!TextUtils.isEmpty(packageName)) {
                    installedMap.put(packageName, packageInfo);
                }
            }
        }
        return installedMap;
    }
}
