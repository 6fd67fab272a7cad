package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One banner position (entrance) of the position config and the activities shown there.
 */
public class BannerPositionConfig {
    @SerializedName("entryId")
    private String entryId;

    @SerializedName("activities")
    private ActivityConfig[] activities;

    public String getEntryId() {
        return entryId;
    }

    public ActivityConfig[] getActivities() {
        return activities;
    }
}
