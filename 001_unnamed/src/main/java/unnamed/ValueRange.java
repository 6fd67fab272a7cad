/*
 * Gson maps the JSON keys "min" and "max" to these string fields; a missing key leaves its getter
 * returning null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ValueRange {
    @SerializedName("min")
    private String minValue;

    @SerializedName("max")
    private String maxValue;

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinValue() {
        return minValue;
    }
}
