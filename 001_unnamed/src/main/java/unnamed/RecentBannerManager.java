/*
 * Builds the banner cards shown among recent files, keeps the current cards in a shared singleton,
 * and reports newly visible banner ids. getOperatorBeanList reads shielded ids from preferences
 * and fetches the available banners and their recent-banner items. It turns each item into a card
 * through buildOperatorBean, which also records a banner's first show time and shields the banner
 * once it is too old. The result either replaces mRecentBeans directly or goes through
 * checkIfUpdateBeans, which swaps it in only when the banner items changed. Each replacement of
 * mRecentBeans with new cards calls checkOperatorBeanListIsChanged, which gathers the banner ids
 * for logCanShowCardInfo to report.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.model.been.RecentFileBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class RecentBannerManager {
    private static final String TAG = "RecentBannerManager";

    /**
     * Created eagerly; every caller shares mRecentBeans and hasShowRecentBanner through this one
     * instance.
     */
    public static final RecentBannerManager INSTANCE = new RecentBannerManager();

    /**
     * Cards currently shown; each card that buildOperatorBean produced holds one FileInfo2 with a
     * non-null banner item.
     */
    public ArrayList<RecentFileBean> mRecentBeans = new ArrayList<>();

    /**
     * logCanShowCardInfo adds ids to this set, and nothing in this class removes them.
     */
    public HashSet<String> hasShowRecentBanner = new HashSet<>();

    public static RecentBannerManager getInstance() {
        return INSTANCE;
    }

    public void clearRecentBeans() {
        mRecentBeans.clear();
    }

    /**
     * Every bean in mRecentBeans must hold a FileInfo2 with a non-null banner item first in its
     * file list, or collecting the ids throws.
     */
    public final void checkOperatorBeanListIsChanged() {
        HashSet<String> showSet = new HashSet<>();
        showSet.addAll(getRecentBannerIds(mRecentBeans));
        logCanShowCardInfo(showSet);
    }

    /**
     * Always takes the comparison path, so an unchanged banner set comes back as an empty list
     * (see checkIfUpdateBeans).
     */
    public ArrayList<RecentFileBean> getRecentBeans(Context context) {
        return getOperatorBeanList(context, true);
    }

    /**
     * Only produces a debug log line; it changes no state.
     */
    public final void refreshBannerInfoString(List<BannerItem> avaliableRecentBannerItemList) {
        if (avaliableRecentBannerItemList == null || avaliableRecentBannerItemList.size() == 0) {
            return;
        }
        StringBuilder avaliableRecentBannerItemListString = new StringBuilder(
            "avaliableRecentBannerItemList = ");
        avaliableRecentBannerItemListString.append(avaliableRecentBannerItemList.toString()).append(":");
        for (BannerItem bannerItem : avaliableRecentBannerItemList) {
            if (bannerItem == null) {
                continue;
            }
            avaliableRecentBannerItemListString.append("[");
            avaliableRecentBannerItemListString.append("bannerId = " + bannerItem.getBannerId() + " ");
            avaliableRecentBannerItemListString.append("]");
        }
        DebugLog.log(avaliableRecentBannerItemListString.toString());
    }

    /**
     * With isNeedCheck true, the returned list can be emptied when nothing changed, or can hold
     * one placeholder card when banners disappeared after cards had been shown.
     */
    public ArrayList<RecentFileBean> getOperatorBeanList(Context context, boolean isNeedCheck) {
        FilesLogger.info(TAG, "getOperatorBeanList start, isNeedCheck = " + isNeedCheck);
        SharedPreferences recentSp = PrefsUtil.getPreferences(context, "FileManager_SP");
        ArrayList<RecentFileBean> operatorBeanList = new ArrayList<>();
        if (recentSp == null) {
            DebugLog.log("getOperatorBeanList recentSp is null");
            fillEmptyBean(operatorBeanList, isNeedCheck);
            return operatorBeanList;
        }
        // Starts empty, so a failure reading the shield list still lets every banner through.
        ArrayList<String> addShowedBannerId = new ArrayList<>();
        try {
            addShowedBannerId = FileManagerBannerManager.getInstance().getPreferenceList(recentSp, "hasShieldOperatorList");
        } catch (Throwable throwable) {
            FilesLogger.error(TAG, "getOperatorBeanList error " + throwable.getMessage());
        }
        FilesLogger.info(TAG, "getOperatorBeanList alReadyShieldBannerId = " + addShowedBannerId.toString());
        StringBuilder shieldBannerIdStringBuilder = new StringBuilder();
        shieldBannerIdStringBuilder.append("shieldBannerId = " + addShowedBannerId.toString());
        DebugLog.log(shieldBannerIdStringBuilder.toString());
        List<Banner> avaliableBannerList =
            FileManagerBannerManager.getInstance().getAvaliableBannerList();
        // Each of the three early exits goes through fillEmptyBean, which also clears
        // mRecentBeans.
        if (isListEmpty(avaliableBannerList)) {
            FilesLogger.info(TAG, "getOperatorBeanList bannerCenterItems is null");
            DebugLog.log("getOperatorBeanList bannerCenterItems is null");
            fillEmptyBean(operatorBeanList, isNeedCheck);
            return operatorBeanList;
        }
        logBannerCenterInfo(avaliableBannerList);
        List<BannerItem> avaliableRecentBannerItemList = FileManagerBannerManager.getInstance()
            .getAvaRecentBannerList(avaliableBannerList);
        if (isListEmpty(avaliableRecentBannerItemList)) {
            FilesLogger.info(TAG, "getOperatorBeanList recentBannerItemList is null");
            DebugLog.log("getOperatorBeanList recentBannerItemList is null");
            fillEmptyBean(operatorBeanList, isNeedCheck);
            return operatorBeanList;
        }
        refreshBannerInfoString(avaliableRecentBannerItemList);
        // A null item, a shielded id or a banner past the age limit comes back as null and is
        // skipped.
        for (BannerItem bannerItem : avaliableRecentBannerItemList) {
            RecentFileBean operatorBean = buildOperatorBean(bannerItem, addShowedBannerId, recentSp);
            if (operatorBean == null) {
                continue;
            }
            operatorBeanList.add(operatorBean);
        }
        // The check path replaces mRecentBeans only on change; the other path replaces it on every
        // call.
        if (isNeedCheck) {
            checkIfUpdateBeans(operatorBeanList);
        } else {
            mRecentBeans.clear();
            mRecentBeans.addAll(operatorBeanList);
            checkOperatorBeanListIsChanged();
        }
        logBannerInfoString(operatorBeanList);
        // Checks the shared list, not the returned one, because checkIfUpdateBeans can empty the
        // returned list while mRecentBeans still holds cards.
        if (mRecentBeans.size() == 0) {
            FilesLogger.warn(TAG, "no avaliable operator bean to show");
            DebugLog.log("no avaliable operator bean to show");
        }
        FilesLogger.warn(TAG, "getOperatorBeanList operatorBeanSize = " + operatorBeanList.size());
        return operatorBeanList;
    }

    public final void logBannerCenterInfo(List<Banner> avaliableBannerList) {
        if (avaliableBannerList == null || avaliableBannerList.size() == 0) {
            return;
        }
        StringBuilder avaliableBannerInfoString = new StringBuilder(
            "avaliableBannerInfo size = ");
        avaliableBannerInfoString.append(avaliableBannerList.size()).append(":");
        for (Banner bannerCenterItem : avaliableBannerList) {
            if (bannerCenterItem == null) {
                continue;
            }
            avaliableBannerInfoString.append("[");
            avaliableBannerInfoString.append("bannerId = " + bannerCenterItem.getBannerId());
            avaliableBannerInfoString.append(",beginTime = " + bannerCenterItem.getBeginTime());
            avaliableBannerInfoString.append(",endTime = " + bannerCenterItem.getEndTime());
            avaliableBannerInfoString.append(",loginStatues = " + bannerCenterItem.getLoginState());
            avaliableBannerInfoString.append(",rVersion = " + bannerCenterItem.getRequiredVersions());
            avaliableBannerInfoString.append(",sVersion = " + bannerCenterItem.getSupportedVersions());
            avaliableBannerInfoString.append("]");
        }
        DebugLog.log(avaliableBannerInfoString.toString());
    }

    public final void logBannerInfoString(ArrayList<RecentFileBean> operatorBeanList) {
        if (operatorBeanList == null || operatorBeanList.size() == 0) {
            return;
        }
        StringBuilder toShowBannerInfoString = new StringBuilder("toShowBannerInfoString = ");
        toShowBannerInfoString.append(operatorBeanList.toString()).append(":");
        for (RecentFileBean recentFilerBean : operatorBeanList) {
            if (recentFilerBean == null) {
                continue;
            }
            // Reads index 0 of every card; the placeholder from fillEmptyBean has a null banner
            // item and is skipped here.
            BannerItem bannerItem = recentFilerBean.getFileList().get(0).getBannerItem();
            if (bannerItem == null) {
                continue;
            }
            toShowBannerInfoString.append("[");
            toShowBannerInfoString.append("bannerInfo = " + bannerItem.toString() + " ");
            toShowBannerInfoString.append("]");
        }
        DebugLog.log(toShowBannerInfoString.toString());
    }

    public final HashSet<String> getRecentBannerIds(ArrayList<RecentFileBean> recentBeans) {
        if (recentBeans == null || recentBeans.size() <= 0) {
            return new HashSet<>();
        }
        HashSet<String> bannerIdList = new HashSet<>();
        for (RecentFileBean operatorBean : recentBeans) {
            bannerIdList.add(operatorBean.getFileList().get(0).getBannerItem().getBannerId());
        }
        return bannerIdList;
    }

    public RecentFileBean buildOperatorBean(BannerItem bannerItem, ArrayList<String> alreadyShieldBannerId,
        SharedPreferences recentSp) {
        if (bannerItem == null) {
            FilesLogger.info(TAG, "getOperatorBeanList bannerItem is null");
            return null;
        }
        String bannerId = bannerItem.getBannerId();
        // Shielded ids must match exactly as strings.
        if (alreadyShieldBannerId.contains(bannerId)) {
            FilesLogger.info(TAG, "getOperatorBeanList bannerId = " + bannerId + " is shield, skip");
            return null;
        }
        // remember when this banner was first shown
        long firstShowTime = recentSp.getLong("firstShowOperatorTime" + bannerId, 0L);
        // A stored 0 means the banner was never shown. commit writes synchronously, so the
        // timestamp is saved before the age test, and a new banner's age is about 0, so it passes.
        if (firstShowTime == 0L) {
            firstShowTime = System.currentTimeMillis();
            recentSp.edit().putLong("firstShowOperatorTime" + bannerId, firstShowTime).commit();
        }
        // 2592000000 ms = 30 days
        if (System.currentTimeMillis() - firstShowTime > 2592000000L) {
            // Adding the id to the shield list makes later calls skip the banner at the shield
            // check, before it reaches this age test.
            FileManagerBannerManager.getInstance().putPreference(recentSp, "hasShieldOperatorList", bannerId);
            FilesLogger.info(TAG, "getOperatorBeanList upper 30 days bannerId = " + bannerId
                + " firstShowTime = " + firstShowTime + ", currentTime = " + System.currentTimeMillis()
                + ", skip");
            DebugLog.log("getOperatorBeanList upper 30 days bannerId = " + bannerId);
            return null;
        }
        RecentFileBean operatorBean = new RecentFileBean();
        operatorBean.setType(21);
        operatorBean.setTitle(bannerItem.getTitle());
        operatorBean.setRemark(bannerItem.getRemark());
        // Converted to seconds; for example, a first show at 12345000 ms becomes 12345.
        operatorBean.setLastUpdateTime(firstShowTime / 1000L);
        FileInfo2 fileItem2 = new FileInfo2();
        fileItem2.setFileType((byte) 21);
        fileItem2.setBannerItem(bannerItem);
        // The card's file list holds exactly this one entry, and other methods read it at index 0.
        ArrayList<FileInfo2> fileList = new ArrayList<>();
        fileList.add(fileItem2);
        operatorBean.setFileList(fileList);
        return operatorBean;
    }

    public final boolean isListEmpty(List<?> list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    public final void fillEmptyBean(ArrayList<RecentFileBean> operatorBeanList, boolean isNeedCheck) {
        // A placeholder is built only when cards had been shown and the caller uses the check
        // path. It goes into the returned list, while mRecentBeans is cleared in both branches.
        if (mRecentBeans.size() > 0 && isNeedCheck) {
            mRecentBeans.clear();
            RecentFileBean operatorBean = new RecentFileBean();
            operatorBean.setType(21);
            operatorBean.setTitle(null);
            FileInfo2 fileItem2 = new FileInfo2();
            fileItem2.setFileType((byte) 21);
            fileItem2.setBannerItem((BannerItem) null);
            ArrayList<FileInfo2> fileList = new ArrayList<>();
            fileList.add(fileItem2);
            operatorBean.setFileList(fileList);
            operatorBeanList.add(operatorBean);
        } else {
            mRecentBeans.clear();
        }
    }

    /**
     * synchronized on the singleton so that two comparisons cannot interleave their clear and
     * addAll on mRecentBeans.
     */
    public final synchronized void checkIfUpdateBeans(ArrayList<RecentFileBean> operatorBeanList) {
        boolean needUpdate;
        // A size difference counts as a change without comparing any items.
        if (mRecentBeans.size() != operatorBeanList.size()) {
            FilesLogger.info(TAG, "checkIfUpdateBeans addAll, currentBeanList = " + mRecentBeans.size()
                + ", operatorList = " + operatorBeanList.size());
            mRecentBeans.clear();
            mRecentBeans.addAll(operatorBeanList);
            checkOperatorBeanListIsChanged();
            return;
        }
        FilesLogger.info(TAG, "checkIfUpdateBeans update, currentBeanList = " + mRecentBeans.size()
            + ", operatorList = " + operatorBeanList.size());
        // Each new card's banner item is compared with the shown cards through BannerItem.equals,
        // and the first one without a match triggers a full replacement. For example, shown [A,B]
        // and new [A,C]: A matches, C does not, so mRecentBeans becomes [A,C]. The same items in
        // another order all match and count as unchanged.
        for (RecentFileBean operatorBean : operatorBeanList) {
            needUpdate = true;
            for (RecentFileBean recentBean : mRecentBeans) {
                if (recentBean.getFileList().get(0).getBannerItem()
                    .equals(operatorBean.getFileList().get(0).getBannerItem())) {
                    needUpdate = false;
                    break;
                }
            }
            if (needUpdate) {
                mRecentBeans.clear();
                mRecentBeans.addAll(operatorBeanList);
                checkOperatorBeanListIsChanged();
                return;
            }
        }
        // Nothing changed, so mRecentBeans keeps the old cards and the caller gets an empty list
        // back.
        operatorBeanList.clear();
    }

    public final void logCanShowCardInfo(HashSet<String> addCanShowCardList) {
        if (addCanShowCardList == null || addCanShowCardList.size() <= 0) {
            return;
        }
        // An equal set was already reported as a whole and is skipped. A set that only partly
        // overlaps is reported in full, ids already seen included.
        if (hasShowRecentBanner.equals(addCanShowCardList)) {
            return;
        }
        hasShowRecentBanner.addAll(addCanShowCardList);
        StringBuilder canShowCardMsg = new StringBuilder();
        canShowCardMsg.append("addCanShowCardSize = " + addCanShowCardList.size());
        canShowCardMsg.append(", addCanShowCardList = " + addCanShowCardList.toString());
        DebugLog.log(canShowCardMsg.toString());
        // The same show event goes through three paths: a package-tagged event, a UBAAnalyze page
        // event with the package name resolved, and a map event.
        final String newEventCode = "OperatorCardShow";
        final String fmEventCode = String.valueOf(105);
        final String fmPackageName = "com.huawei.hidisk";
        HiDiskCommonUtil.reportEventWithPackage(105, newEventCode, fmPackageName);
        UBAAnalyze.a("PVF", fmEventCode, "1", "8", newEventCode,
            AppUtils.resolvePackageName(fmPackageName));
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The size covers the whole passed set, including ids that were already in
        // hasShowRecentBanner.
        map.put("operator_banner_show_size", String.valueOf(addCanShowCardList.size()));
        map.put("operator_banner_add_show_list", addCanShowCardList.toString());
        AppUtils.reportEventWithMap(newEventCode, map);
        UBAAnalyze.a("CKF", newEventCode, map);
    }
}
