/*
 * Gson-mapped country and language codes with setters, plus a static helper that reapplies the JVM
 * default locale to a context's resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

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

    /**
     * Puts the current default locale back into the context's configuration, e.g. after a
     * configuration change.
     */
    public static void applyLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(Locale.getDefault());
        // Writes the changed configuration back to the resources, passing the current display
        // metrics so only the configuration is replaced.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
