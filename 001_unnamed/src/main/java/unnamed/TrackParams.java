/*
 * Holds the parameters of a tracking request; Gson serializes each field under its short key
 * (idsite, r, t, tz). The class has setters and no getters, so values leave it only through
 * serialization.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class TrackParams {
    @SerializedName("data")
    private String data;

    @SerializedName("action")
    private String action;

    /**
     * All fields are strings, so numeric values such as time and the random value must be
     * formatted by the caller before being set.
     */
    @SerializedName("idsite")
    private String idSite;

    @SerializedName("r")
    private String random;

    @SerializedName("t")
    private String time;

    @SerializedName("tz")
    private String timezone;



    public final void setAction(String action) {
        this.action = action;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setIdSite(String idSite) {
        this.idSite = idSite;
    }

    public final void setRandom(String random) {
        this.random = random;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
