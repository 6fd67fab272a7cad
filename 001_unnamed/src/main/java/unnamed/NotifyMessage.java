/*
 * Gson maps the JSON keys notifyType and notifyUri to type and uri; keys missing from the JSON
 * leave the fields null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class NotifyMessage {
    @SerializedName("notifyType")
    private String type;
    @SerializedName("notifyUri")
    private String uri;

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
