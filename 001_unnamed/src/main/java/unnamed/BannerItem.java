/*
 * Holds one banner's data in two groups of fields: the recent-list fields (id, texts, link urls
 * and four picture paths) and the brand card fields (activity, slot priority, campaign, attached
 * configs, ad and picture paths). Every field is set through a plain setter with no checks, so any
 * field stays null, 0 or false until a caller fills it. equals and hashCode read only the first
 * group, so a recent banner whose text or pictures change stops matching its old copy, while brand
 * card state never affects equality.
 */
package unnamed;

import java.util.Objects;

/**
 * One operator banner as the recent list shows it: its id, localized title and remark, the link it
 * opens and the local paths of its pictures. Two items are equal when all of these are, so a
 * banner whose text or pictures changed counts as a new card.
 */
public class BannerItem {
    /**
     * Null until setBannerId is called; because Objects.equals treats two nulls as equal, two
     * items with no id can still be equal when their other list fields match.
     */
    private String bannerId;

    private String title;

    private String remark;

    private String gotoUrl;

    private String primaryUrl;

    private String secondaryUrl;

    private String largePicPath;

    private String smallPicPath;

    private String mediumPicPath;

    private String tinyPicPath;

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public void setPrimaryUrl(String primaryUrl) {
        this.primaryUrl = primaryUrl;
    }

    public void setSecondaryUrl(String secondaryUrl) {
        this.secondaryUrl = secondaryUrl;
    }

    public void setLargePicPath(String largePicPath) {
        this.largePicPath = largePicPath;
    }

    public void setSmallPicPath(String smallPicPath) {
        this.smallPicPath = smallPicPath;
    }

    public void setMediumPicPath(String mediumPicPath) {
        this.mediumPicPath = mediumPicPath;
    }

    public void setTinyPicPath(String tinyPicPath) {
        this.tinyPicPath = tinyPicPath;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BannerItem)) {
            return false;
        }
        BannerItem item = (BannerItem) other;
        // Stops at the first differing field, in declaration order; the brand card fields declared
        // further down take no part, so two items that differ only in activity, priority or
        // picPaths are equal.
        return Objects.equals(bannerId, item.bannerId) && Objects.equals(title, item.title)
            && Objects.equals(remark, item.remark) && Objects.equals(gotoUrl, item.gotoUrl)
            && Objects.equals(primaryUrl, item.primaryUrl) && Objects.equals(secondaryUrl, item.secondaryUrl)
            && Objects.equals(largePicPath, item.largePicPath) && Objects.equals(smallPicPath, item.smallPicPath)
            && Objects.equals(mediumPicPath, item.mediumPicPath) && Objects.equals(tinyPicPath, item.tinyPicPath);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal items always share a hash, as
        // HashMap and HashSet require; for example, two items differing only in priority land in
        // the same bucket and match.
        return Objects.hash(bannerId, title, remark, gotoUrl, primaryUrl, secondaryUrl, largePicPath, smallPicPath,
            mediumPicPath, tinyPicPath);
    }

    // The brand banner card: the activity it shows, its slot and what it opens.
    private String activityId;

    private String activityType;

    /**
     * Starts at 0 and is not part of equals or hashCode, so changing it on an item already held in
     * a hash set leaves the item findable.
     */
    private int priority;

    private boolean fixedPriority;

    private String campaignId;

    /**
     * The setter stores the reference it is given, so later changes made through that reference
     * show here too.
     */
    private KaConfig ka;

    private AdvertInfo pps;

    private CardInfo gotoInfo;

    private String adId;

    private com.huawei.openalliance.ad.inter.data.INativeAd nativeAd;

    private String largeBitmapPath;

    /**
     * Four slots, created with every entry null; each of setPicPath0 to setPicPath3 writes one
     * fixed index, so no setter can reach past index 3, and a slot that is never set stays null.
     */
    private String[] picPaths = new String[4];

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isFixedPriority() {
        return fixedPriority;
    }

    public void setFixedPriority(boolean fixedPriority) {
        this.fixedPriority = fixedPriority;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setKa(KaConfig ka) {
        this.ka = ka;
    }

    public void setPps(AdvertInfo pps) {
        this.pps = pps;
    }

    public void setGotoInfo(CardInfo gotoInfo) {
        this.gotoInfo = gotoInfo;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setNativeAd(com.huawei.openalliance.ad.inter.data.INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setLargeBitmapPath(String largeBitmapPath) {
        this.largeBitmapPath = largeBitmapPath;
    }

    /**
     * Writes slot 0; a second call replaces the earlier path.
     */
    public void setPicPath0(String path) {
        picPaths[0] = path;
    }

    public void setPicPath1(String path) {
        picPaths[1] = path;
    }

    public void setPicPath2(String path) {
        picPaths[2] = path;
    }

    public void setPicPath3(String path) {
        picPaths[3] = path;
    }
}
