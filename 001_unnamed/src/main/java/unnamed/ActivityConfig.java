package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * An activity placed at a banner position: its slot (priority 1..100) and whether the slot is
 * fixed.
 */
public class ActivityConfig {
    @SerializedName("activityId")
    private String activityId;

    @SerializedName("activityType")
    private String activityType;

    @SerializedName("priority")
    private int priority;

    @SerializedName("fixedPriority")
    private boolean fixedPriority;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isFixedPriority() {
        return fixedPriority;
    }
}
