/*
 * Holds a country code that Gson writes under the JSON key countryCode.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class CountryInfo {
    @SerializedName("countryCode")
    private String countryCode;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
