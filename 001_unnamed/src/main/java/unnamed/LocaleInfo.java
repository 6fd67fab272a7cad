package unnamed;

import com.google.gson.annotations.SerializedName;

public class LocaleInfo {
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("langCode")
    private String langCode;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }
}
