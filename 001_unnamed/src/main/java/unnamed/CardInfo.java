package unnamed;

/**
 * The detail object of a recommend card and the goto info of a banner activity, as the server
 * config carries them.
 */
public class CardInfo {

    /** What the card opens: "ka" (an app), "pps" (an ad) or a page type. */
    @com.google.gson.annotations.SerializedName("type")
    private String type;

    @com.google.gson.annotations.SerializedName("target")
    private String target;

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
