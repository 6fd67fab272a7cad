/*
 * Gson maps each JSON key named in @SerializedName onto these public fields, and the getters hand
 * the fields back as they are. Three derived checks sit on top: isKaType and isPpsType classify
 * the banner by the type string of its "goto" object, and isNotifyBar turns the integer flag into
 * a boolean.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerActivityInfo {
    @SerializedName("activityId")
    public String activityId;

    @SerializedName("activityType")
    public String activityType;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("button")
    public String button;

    @SerializedName("remark")
    public String remark;

    @SerializedName("beginTime")
    public String beginTime;

    @SerializedName("endTime")
    public String endTime;

    /**
     * The type of this object decides isKaType and isPpsType, so a payload without "goto" makes
     * both false.
     */
    @SerializedName("goto")
    public CardInfo gotoInfo;

    @SerializedName("entrance")
    public String[] entrance;

    @SerializedName("pictures")
    public ArrayList<BannerPicture> pictures;

    @SerializedName("rVersions")
    public AppVersion[] rVersions;

    /**
     * Any nonzero value counts as on in isNotifyBar, so 2 reads as true; a missing key leaves
     * Java's default of 0, which reads as false.
     */
    @SerializedName("notifyBar")
    public int notifyBar;

    @SerializedName("redDot")
    public int redDot;

    @SerializedName("notifyBarTitle")
    public String notifyBarTitle;

    @SerializedName("notifyBarDescription")
    public String notifyBarDescription;

    @SerializedName("ka")
    public KaConfig ka;

    @SerializedName("pps")
    public AdvertInfo pps;

    @SerializedName("userGroupExtIDs")
    public String[] userGroupExtIds;

    public String getActivityId() {
        return this.activityId;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    public KaConfig getKa() {
        return this.ka;
    }

    public AdvertInfo getPps() {
        return this.pps;
    }

    public String getButton() {
        return this.button;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getNotifyBarDescription() {
        return this.notifyBarDescription;
    }

    public String getNotifyBarTitle() {
        return this.notifyBarTitle;
    }

    public CardInfo getGotoInfo() {
        return this.gotoInfo;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this object too.
     */
    public ArrayList<BannerPicture> getPictures() {
        return this.pictures;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getTitle() {
        return this.title;
    }

    public String[] getUserGroupExtIds() {
        return this.userGroupExtIds;
    }

    public AppVersion[] getRVersions() {
        return this.rVersions;
    }

    /**
     * TextUtils.equals compares null-safely, so a null type gives false instead of throwing.
     */
    public boolean isKaType() {
        return (this.gotoInfo != null) && TextUtils.equals(this.gotoInfo.getType(), "ka");
    }

    public boolean isNotifyBar() {
        return this.notifyBar != 0;
    }

    /**
     * Since one type string can't equal both "ka" and "pps", at most one of isKaType and isPpsType
     * is true.
     */
    public boolean isPpsType() {
        return (this.gotoInfo != null) && TextUtils.equals(this.gotoInfo.getType(), "pps");
    }
}
