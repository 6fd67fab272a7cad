package unnamed;

import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * RecentDataHolder.java
 *
 * To store Recently used and ad data.
 *
 */

public class RecentDataHolder {
    /**
     * Eagerly created singleton with no synchronization on its fields.
     */
    public static final RecentDataHolder instance = new RecentDataHolder();

    public List<INativeAd> nativeAds = new ArrayList<>();

    /**
     * Null until set and again after clearRecentSources, so callers must handle null.
     */
    public ArrayList<SourceBean> recentSources;

    /**
     * This method is used to get RecentDataHolder instance.
     * @return instance
     */
    public static RecentDataHolder getInstance() {
        return instance;
    }

    /**
     * This method is used to clear recent used files data.
     *
     */
    public void clearRecentSources() {
        recentSources = null;
    }

    /**
     * This method is used to get recent used files data.
     *
     * @return recentSources
     */
    public ArrayList<SourceBean> getRecentSources() {
        return recentSources;
    }

    /**
     * This method is used to return ad list data.
     *
     * @return nativeAds
     */
    public List<INativeAd> getNativeAds() {
        // Returns the live list, so changes made by the caller affect the holder.
        return nativeAds;
    }

    /**
     * This method is used to set recent used files data.
     *
     * @param recentSources
     */
    public void setRecentSources(ArrayList<SourceBean> recentSources) {
        // Stores the caller's list reference rather than a copy.
        this.recentSources = recentSources;
    }

    /**
     * This method is used to replace ad list data.
     *
     * @param inativeAds
     */
    public void replaceNativeAds(List<INativeAd> inativeAds) {
        // The list is cleared before adding. If inativeAds is null, addAll throws and the list is
        // left empty.
        nativeAds.clear();
        nativeAds.addAll(inativeAds);
    }
}
