/*
 * Holds one banner entry parsed from JSON with Gson. Each annotated field takes the value of the
 * JSON key named in its annotation, and the getters return the fields unchanged. displayTitle,
 * drawable and gotoTarget are the only fields with setters, so display data can be attached to the
 * entry after parsing.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

public class BannerInfo {
    @SerializedName("undisplayOfTimes")
    public int undisplayOfTimes;
    @SerializedName("id")
    public String id;
    @SerializedName("beginTime")
    public String beginTime;
    @SerializedName("displayOfCloseDays")
    public int displayOfCloseDays;
    @SerializedName("picture")
    public String picture;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("text")
    public String text;
    @SerializedName("priority")
    public int priority;
    /**
     * The JSON key is goto, which is a reserved word in Java, so the field needs another name; it
     * holds a nested CardInfo object.
     */
    @SerializedName("goto")
    public CardInfo gotoTarget;
    /**
     * Gson leaves an absent array null and an absent int at 0, so callers of these getters must
     * allow for null.
     */
    @SerializedName("entrance")
    public String[] entrance;

    @SerializedName("userGroupExtIDs")
    public String[] userGroupExtIDs;

    public String displayTitle;
    public Drawable drawable;

    public String getBeginTime() {
        return beginTime;
    }

    public int getDisplayOfCloseDays() {
        return displayOfCloseDays;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getEndTime() {
        return endTime;
    }

    public String[] getEntrance() {
        return entrance;
    }

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public int getPriority() {
        return priority;
    }

    public String getText() {
        return text;
    }

    public CardInfo getGotoTarget() {
        return gotoTarget;
    }

    public int getUndisplayOfTimes() {
        return undisplayOfTimes;
    }

    public String[] getUserGroupExtIDs() {
        return userGroupExtIDs;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setGotoTarget(CardInfo gotoTarget) {
        this.gotoTarget = gotoTarget;
    }
}
