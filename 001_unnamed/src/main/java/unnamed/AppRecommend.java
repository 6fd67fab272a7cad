/*
 * Gson fills each field from the JSON key named in its SerializedName annotation. The class has no
 * setters, so values come only from deserialization and are read through the getters or toString.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppRecommend {
    @SerializedName("advertIdList")
    private List<String> advertIds;
    @SerializedName("advertIdsplitList")
    private List<String> advertIdSplitList;
    @SerializedName("cardPosition")
    private int cardPosition;
    @SerializedName("id")
    private int recommendId;
    @SerializedName("isShow")
    private int isShow;
    @SerializedName("isShowCard")
    private int isShowCard;
    /**
     * Boxed Integer, unlike the int fields, so a missing or null loginState key stays null instead
     * of becoming 0; callers that unbox it must check for null first.
     */
    @SerializedName("loginState")
    private Integer loginState;
    @SerializedName("priority")
    private int priority;
    /**
     * Each element is deserialized as an AppVersion; the list itself stays null when the key is
     * absent, as do the other list fields.
     */
    @SerializedName("rVersions")
    private List<AppVersion> rVersions;
    @SerializedName("refreshCycle")
    private int refreshCycle;
    @SerializedName("userGroupExtIDs")
    private List<String> userGroupExtIds;

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it are visible through
     * this object.
     */
    public List<String> getAdvertIdSplitList() {
        return this.advertIdSplitList;
    }

    public int getRecommendId() {
        return this.recommendId;
    }

    public int getIsShow() {
        return this.isShow;
    }

    public int getIsShowCard() {
        return this.isShowCard;
    }

    public Integer getLoginState() {
        return this.loginState;
    }

    public int getPriority() {
        return this.priority;
    }

    public List<String> getUserGroupExtIds() {
        return this.userGroupExtIds;
    }

    public List<AppVersion> getRVersions() {
        return this.rVersions;
    }

    @Override // java.lang.Object
    public String toString() {
        return "AppRecommend{id=" + this.recommendId + "advertIdList=" + this.advertIds + ", advertIdSplitList=" + this.advertIdSplitList + ", cardPosition=" + this.cardPosition + ", isShow=" + this.isShow + ", isShowCard=" + this.isShowCard + ", rVersions=" + this.rVersions + ", priority=" + this.priority + ", loginState=" + this.loginState + '}';
    }
}
