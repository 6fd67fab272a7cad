/*
 * Holds one text-link entry read by Gson from the JSON keys named in each @SerializedName, plus an
 * icon and a label that have no JSON name and are set through setters. Only gotoTarget, icon and
 * label can be changed after parsing.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

public class TextLinkItem {
    @SerializedName("id")
    private String id;
    @SerializedName("undisplayOfTimes")
    private int undisplayOfTimes;
    @SerializedName("displayOfCloseDays")
    private int displayOfCloseDays;
    @SerializedName("userGroupExtIDs")
    private String[] userGroupExtIDs;
    @SerializedName("entrance")
    private String[] entrance;
    @SerializedName("picture")
    private String picture;
    @SerializedName("text")
    private String text;
    @SerializedName("priority")
    private int priority;
    /**
     * The begin and end times stay as raw strings; nothing in this class parses or compares them.
     */
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("beginTime")
    private String beginTime;
    /**
     * The JSON key "goto" is a reserved word in Java, so it is bound to the field gotoTarget
     * instead.
     */
    @SerializedName("goto")
    private CardInfo gotoTarget;

    public Drawable icon;
    public String label;

    
    public String getBeginTime() {
        return beginTime;
    }

    
    public int getDisplayOfCloseDays() {
        return displayOfCloseDays;
    }

    
    public Drawable getIcon() {
        return icon;
    }

    
    public String getLabel() {
        return label;
    }

    
    public String getEndTime() {
        return endTime;
    }

    
    /**
     * The arrays are returned directly, so any change a caller makes also shows up in this item.
     */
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

    
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    
    public void setLabel(String label) {
        this.label = label;
    }

    
    public void setGotoTarget(CardInfo gotoTarget) {
        this.gotoTarget = gotoTarget;
    }
}
